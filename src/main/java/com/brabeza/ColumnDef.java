package com.brabeza;

import net.sf.mpxj.Column;
import net.sf.mpxj.TaskField;

/**
 * The definition of a column in the view: its type id, name, alignment and width.
 *
 */
public class ColumnDef {
    private int width = 10;
    private Alignment alignment;
    private FieldType fieldType;
    String title = null;

    /**
     * @param fieldId one of {@link FieldType} fields
     * @param alignment data alignment within the cell
     * @param width desired width
     */
    public ColumnDef(int fieldId, Alignment alignment, int width) {
        fieldType = FieldType.fromCodedId(fieldId);
        title = fieldType.getDefaultTitle();
        this.width = width;
        this.alignment = alignment;
    }

    /**
     * Creates a column definition instance
     *
     * @param field one of {@link TaskField} defining the type
     * @param alignment column alignment, one of {@link Alignment}
     * @param width the column width
     */
    ColumnDef(TaskField field, Alignment alignment, int width){
        fieldType = FieldType.fromTaskFieldValue(field.getValue());
        title = fieldType.getDefaultTitle();
        this.width = width;
        this.alignment = alignment;
    }

    /**
     * Creates a column definition instance
     *
     * @param field one of {@link TaskField} defining the type
     * @param column MPXJ column instance
     * @throws IllegalArgumentException when the task field has no matching {@link FieldType}
     */
    ColumnDef(TaskField field, Column column) throws IllegalArgumentException {
        fieldType = FieldType.fromTaskFieldValue(field.getValue());
        if (null == fieldType)
            throw new IllegalArgumentException(ColumnDef.errorMessage);
        title = column.getTitle();
        width = (int)(column.getWidth() * 6.1);
        switch (column.getAlignData()) {
            case Column.ALIGN_RIGHT:
                this.alignment = Alignment.RIGHT;
                break;
            case Column.ALIGN_CENTER:
                this.alignment = Alignment.CENTER;
                break;
            default:
                this.alignment = Alignment.LEFT;
        }
    }

    /**
     * @return coded ID of this column, see {@link FieldType} for ID-s
     */
    public int getFieldId() {
        return fieldType.getCodedId();
    }

    /**
     * Returns the title of this column.
     *
     * If the title is set to null or an empty string the default title of the field type is returned
     *
     * @return the column title
     */
    public String getTitle() {
        if (null == title)
            return fieldType.getDefaultTitle();
        if (title.length() < 1)
            return fieldType.getDefaultTitle();
        return title;
    }

    /**
     * @return the alignment of the field value inside the cell
     */
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * @return the current width of the column
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets the column width
     *
     * @param width the column width
     */
    public void setWidth(int width) {
        this.width = width;
    }
    public static boolean isSupportedType(ColumnKind kind) {
        switch (kind) {
            case TASK:
            case DATE:
            case RESOURCE_NAMES:
            case HYPERLINK:
                return true;
        }
        return false;
    }
    private static final String errorMessage = "".intern();
}
