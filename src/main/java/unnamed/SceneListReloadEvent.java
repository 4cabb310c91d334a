package unnamed;

/**
 * Posted on the event bus when the scene list changed (added, edited, removed scenes).
 */
public class SceneListReloadEvent {
}
