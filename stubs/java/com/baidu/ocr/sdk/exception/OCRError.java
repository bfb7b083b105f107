// Stand-in for Baidu OCR's error: why a recognition could not be done.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
