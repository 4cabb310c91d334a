// Stand-in for DSBridge (wendu.dsbridge, not served by Maven Central): the answer of a native API to the page's call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
