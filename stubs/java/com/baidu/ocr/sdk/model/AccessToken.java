// Stand-in for Baidu OCR's access token: here it only says that the local recognizer can run.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
