// Stand-in for the iFlytek speech SDK (its cloud can't be reached here): one recognized text.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
