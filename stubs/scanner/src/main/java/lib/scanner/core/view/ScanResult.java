// Stand-in for the barcode scanner library's scan result (the scanner library is not served on
// Maven Central): the decoded text of one code.
package lib.scanner.core.view;

public class ScanResult {

    private final String contents;

    public ScanResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
