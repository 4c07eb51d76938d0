/*
 * Keeps all task records in project order, with lookups by unique id and by MPXJ Task, plus a
 * per-task expanded flag. addTask appends a record; insertTasksAfter splices a list in behind an
 * existing record and indexes it. The static helpers give outside access to the list and to the
 * expanded flags.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

import net.sf.mpxj.Task;

import org.jetbrains.annotations.NotNull;

/**
 * Registry of tasks in the project, whether they are visible in the current view or not.
 *
 */
class TaskRegistry {

    private LinkedList<TaskRecord> tasks;
    private HashMap<Integer, TaskRecord> tasksById;
    private HashMap<Task, TaskRecord> tasksByTask;
    private HashMap<Integer, Boolean> expandedStates;

    final ProjectLoader owner;

    public TaskRegistry(ProjectLoader loader) {
        owner = loader;
        tasks = new LinkedList<TaskRecord>();
        tasksById = new HashMap<Integer, TaskRecord>();
        tasksByTask = new HashMap<Task, TaskRecord>();
        expandedStates = new HashMap<Integer, Boolean>();
    }

    /**
     * There is no duplicate check: a second record with the same id or Task stays in the list,
     * while its map entry replaces the first.
     */
    void addTask(TaskRecord tr) {
        tasks.add(tr);
        tasksById.put(tr.getUniqueId(), tr);
        tasksByTask.put(tr.getTask(), tr);
    }

    void insertTasksAfter(TaskRecord tr, LinkedList<TaskRecord> list) {
        if (tr != null) {
            // tr must already be in the list, or the iterator runs past the end and throws.
            // Example: for [A, B, C] with tr B, nextIndex is 2, giving [A, B, X, Y, C].
            ListIterator<TaskRecord> it = tasks.listIterator();
            while (it.next() != tr)
                ;
            tasks.addAll(it.nextIndex(), list);
            for (TaskRecord item: list) {
                tasksById.put(item.getUniqueId(), item);
                tasksByTask.put(item.getTask(), item);
            }
        }
    }

    TaskRecord findTask(Task task) {
        if (tasksByTask.containsKey(task))
            return tasksByTask.get(task);
        return null;
    }

    /**
     * @return the full list of tasks and milestones in the project
     */
    LinkedList<TaskRecord> getTasks() {
        return tasks;
    }

    /**
     * Finds a task in the current registry and return it if it's found.
     *
     * @param id the task unique id
     */
    TaskRecord findTaskById(Integer id) {
        return tasksById.get(id);
    }

    private boolean isExpanded(@NotNull Integer taskId) {
        Boolean expState = expandedStates.get(taskId);
        // Only SPP sources use the stored flags, and there a task that was never set counts as
        // collapsed; every other source treats all tasks as expanded.
        if (ProjectLoader.getSourceTypeOf(owner) == ProjectFileType.SPP)
            return expState != null && expState;
        return true;
    }

    private void setExpanded(@NotNull Integer taskId, boolean state) {
        expandedStates.put(taskId, state);
    }

    static boolean isExpandedOf(TaskRegistry reg, Integer taskId) {
        return reg.isExpanded(taskId);
    }

    static LinkedList getTaskList(TaskRegistry reg) { return reg.tasks; }

    static void setExpandedOf(TaskRegistry reg, Integer taskId, boolean state) {
        reg.setExpanded(taskId, state);
    }
}
