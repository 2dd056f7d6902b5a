/*
 * Stand-in for the HMS SDK's task completion listener (not served by a registry; the app names
 * it tasks.TaskCompleteListener): told once the task has finished.
 */
package tasks;

public interface TaskCompleteListener {
    void onComplete(PushTask task);
}
