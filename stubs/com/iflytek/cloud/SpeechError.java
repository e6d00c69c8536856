// Stand-in for the iFlytek speech SDK (its cloud can't be reached here).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
