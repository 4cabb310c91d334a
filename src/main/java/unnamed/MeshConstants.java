package unnamed;

/** Constants of the Bluetooth mesh module. */
public class MeshConstants {
    /** The value a mesh is initialised with when the app takes it over (TuyaBlueMeshClient.initMesh). */
    public static final String MESH_INIT_VALUE = "mesh_init";
}
