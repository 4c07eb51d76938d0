/*
 * Builds a task list, an outline, predecessor links and resource assignments from the first sheet
 * of an .xls workbook, all inside the constructor. The constructor first maps the header text of
 * each column to its index; then it turns each data row into an ImportedTask. The helpers text,
 * number, date and flag find cells through that column map, so they only work once the header pass
 * is done. They return null or the caller's default when a column or cell is missing.
 */
package com.brabeza;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.RelationType;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A project read from an .xls spreadsheet: the first sheet, a header row, then one row a task.
 * <br>Columns are found by their MS Project header: ID, Name, Duration, Start, Finish,
 * % Complete, Outline Level, WBS, Predecessors, Resource Names, Milestone, Critical, Notes, Text1 to Text30.
 * <br>A duration is a number of days.
 *
 */
public class ImportedProject {
    /**
     * indexOf gives FF 0, FS 1, SF 2 and SS 3, the codes that ImportedPredecessor.getType
     * documents; any other letters give -1.
     */
    private static final List<String> RELATION_TYPES = Arrays.asList("FF", "FS", "SF", "SS");

    private final LinkedList<ImportedTask> tasks = new LinkedList<ImportedTask>();
    private final LinkedList<ImportedResource> resources = new LinkedList<ImportedResource>();
    private final LinkedList<ImportedAssignment> assignments = new LinkedList<ImportedAssignment>();
    /**
     * Keyed by trimmed header text; if two columns share a header, put keeps the later column.
     */
    private final HashMap<String, Integer> columns = new HashMap<String, Integer>();

    /**
     * @param path path of the .xls file
     * @throws IOException when the file cannot be read
     */
    public ImportedProject(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        HSSFSheet sheet;
        try {
            // The whole workbook is parsed before the finally block closes the stream, so the
            // sheet can still be used afterwards.
            sheet = new HSSFWorkbook(in).getSheetAt(0);
        }
        finally {
            in.close();
        }
        // Row 0 must be the header row; the data loop below starts at row 1.
        HSSFRow header = sheet.getRow(0);
        // getLastCellNum is one past the last cell index, so this loop visits every cell; blank
        // header cells are skipped.
        for (int c = 0; c < header.getLastCellNum(); c++) {
            if (null != header.getCell(c))
                columns.put(header.getCell(c).getStringCellValue().trim(), c);
        }
        HashMap<String, ImportedResource> resourcesByName = new HashMap<String, ImportedResource>();
        LinkedList<ImportedTask> ancestors = new LinkedList<ImportedTask>();
        int topLevelCount = 0;
        for (int r = 1; r <= sheet.getLastRowNum(); r++) {
            HSSFRow row = sheet.getRow(r);
            // A row with no Name is skipped entirely: it adds no task and does not change the
            // outline counters.
            if (null == row || null == text(row, "Name"))
                continue;
            ImportedTask task = new ImportedTask();
            // A missing or non-numeric ID falls back to the row index r.
            task.id = (int) number(row, "ID", r);
            task.name = text(row, "Name");
            task.duration = number(row, "Duration", 0);
            task.start = date(row, "Start");
            task.finish = date(row, "Finish");
            task.percentComplete = number(row, "% Complete", 0);
            task.wbs = text(row, "WBS");
            task.milestone = flag(row, "Milestone");
            task.critical = flag(row, "Critical");
            task.notes = text(row, "Notes");
            for (int i = 0; i < 30; i++)
                task.texts[i] = text(row, "Text" + (i + 1));
            // the outline follows the outline levels: a task is the child of the last task one level up
            int level = (int) number(row, "Outline Level", 1);
            // Trims the ancestors list to level minus one entries; Math.max makes a level of 0 or
            // less act as level 1. For levels 1, 2, 2, 1 the outline numbers are 1, 1.1, 1.2, 2.
            while (ancestors.size() >= Math.max(level, 1))
                ancestors.removeLast();
            if (ancestors.isEmpty()) {
                task.outlineNumber = String.valueOf(++topLevelCount);
            }
            else {
                ImportedTask parent = ancestors.getLast();
                parent.subtasks.add(task);
                task.outlineNumber = parent.outlineNumber + "." + parent.subtasks.size();
            }
            ancestors.add(task);
            // Holds the depth actually reached, not the cell value: a level-3 row directly under a
            // level-1 row becomes level 2.
            task.outlineLevel = ancestors.size();
            String predecessors = text(row, "Predecessors");
            if (null != predecessors) {
                task.predecessors = new ImportedPredecessors();
                for (String p : predecessors.split(",")) {
                    // Splitting on + or - drops the lag, so "3FS+2 days" becomes "3FS".
                    p = p.split("[+-]")[0];    // the link without its lag, as in 3FS+2 days
                    String type = p.replaceAll("[0-9\\s]", "").toUpperCase();
                    // With no letters, for example "3", the relation is finish-to-start; lowercase
                    // "fs" also matches because of the toUpperCase above.
                    int typeValue = type.length() == 0 ? RelationType.FINISH_START.getValue() : RELATION_TYPES.indexOf(type);
                    // Keeps only the digits, so "3FS" gives 3; a part with no digits makes
                    // Integer.valueOf throw NumberFormatException, which ends the constructor.
                    task.predecessors.getList().add(new ImportedPredecessor(Integer.valueOf(p.replaceAll("\\D", "")), typeValue));
                }
            }
            String names = text(row, "Resource Names");
            if (null != names) {
                for (String name : names.split(",")) {
                    name = name.trim();
                    if (name.length() == 0)
                        continue;
                    // Resources are matched on the exact trimmed name and numbered 1, 2, 3 and so
                    // on in the order they are first seen.
                    ImportedResource resource = resourcesByName.get(name);
                    if (null == resource) {
                        resource = new ImportedResource(resources.size() + 1, name);
                        resourcesByName.put(name, resource);
                        resources.add(resource);
                    }
                    // Adds one assignment per name listed, so a name repeated in the same cell
                    // gives two assignments.
                    assignments.add(new ImportedAssignment(task, resource));
                }
            }
            tasks.add(task);
        }
    }

    public LinkedList<ImportedTask> getTasks() {
        return tasks;
    }

    public LinkedList<ImportedResource> getResources() {
        return resources;
    }

    public LinkedList<ImportedAssignment> getAssignments() {
        return assignments;
    }

    private HSSFCell cell(HSSFRow row, String header) {
        Integer c = columns.get(header);
        return (null == c) ? null : row.getCell(c);
    }

    private String text(HSSFRow row, String header) {
        HSSFCell cell = cell(row, header);
        if (null == cell)
            return null;
        if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
            double d = cell.getNumericCellValue();
            // Whole numbers lose their decimal part, so 12.0 becomes "12" while 2.5 stays "2.5".
            return (d == Math.floor(d)) ? String.valueOf((long) d) : String.valueOf(d);
        }
        String s = cell.getStringCellValue();
        // An empty text cell is treated like a missing one.
        return (s.length() == 0) ? null : s;
    }

    private double number(HSSFRow row, String header, double otherwise) {
        HSSFCell cell = cell(row, header);
        // A text cell such as "5 days" is not parsed; the default is returned.
        if (null == cell || cell.getCellType() != HSSFCell.CELL_TYPE_NUMERIC)
            return otherwise;
        return cell.getNumericCellValue();
    }

    private Date date(HSSFRow row, String header) {
        HSSFCell cell = cell(row, header);
        return (null == cell) ? null : cell.getDateCellValue();
    }

    private boolean flag(HSSFRow row, String header) {
        HSSFCell cell = cell(row, header);
        if (null != cell && cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN)
            return cell.getBooleanCellValue();
        // Covers "Yes" in any case in a text cell; a missing cell or any other text gives false.
        return "Yes".equalsIgnoreCase(text(row, header));
    }
}
