// Stand-in for the hybrid web container (an engine of the vendor that the repo doesn't hold; its classes
// have only shortened names): a() is the container, b() its start, which PluginRegistrar runs before it
// registers the JS plug-ins. The stand-in has nothing to set up.
package unnamed;

public class bkx {
    private static final bkx INSTANCE = new bkx();

    public static bkx a() {
        return INSTANCE;
    }

    public void b() {
    }
}
