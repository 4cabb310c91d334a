package unnamed;

/**
 * Posted on the event bus when the scene list must be fetched again from the cloud.
 */
public class SceneRefreshEventModel {
}
