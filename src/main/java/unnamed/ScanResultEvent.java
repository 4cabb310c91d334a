package unnamed;

/**
 * A QR code scanned for a panel: the text read and which page asked for the scan.
 */
public class ScanResultEvent {
    private String result;
    private String sourceFrom;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
