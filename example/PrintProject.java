import com.brabeza.ProjectLoader;
import com.brabeza.ResourceRow;
import com.brabeza.TaskRecord;

/**
 * Opens the project file given on the command line and prints its tasks and resources.
 */
public class PrintProject {
    public static void main(String[] args) throws Exception {
        // The first argument is the project path, so one is required.
        ProjectLoader project = new ProjectLoader().readProject(args[0], true);
        System.out.println(project.getProjectName());
        for (TaskRecord task : project.getTasks()) {
            // Field ids index FieldType.TASK_FIELDS: 2 is Start, 3 Finish and 6 Resource Names.
            System.out.println(task.getOutlineNumber() + "\t" + task.getName() + "\t" + task.getField(2)
                    + "\t" + task.getField(3) + "\t" + task.getField(6));
        }
        for (ResourceRow resource : project.getResources()) {
            System.out.println(resource.getName());
        }
    }
}
