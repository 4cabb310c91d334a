// Stand-in for the hybrid web container's JS plug-in "TYReporter" (an engine of the vendor that the repo doesn't
// hold); PluginRegistrar registers it by name. Its calls are not in the repo, so it has none.
package unnamed;

public class blo {
}
