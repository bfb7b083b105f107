// Stand-in for Baidu OCR's cloud ID-card recognition: reads the card picture with the tesseract
// command (Debian's tesseract-ocr with tesseract-ocr-chi-sim) run as a process, and calls the
// listeners on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCR {

    private static final Pattern ID_NUMBER = Pattern.compile("(?<![0-9])[0-9]{17}[0-9Xx](?![0-9Xx])");
    private static final Pattern NOT_NAME = Pattern.compile("[^\\u4e00-\\u9fa5·]");
    private static OCR instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** There is no cloud account: the token is granted once the tesseract command runs. */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        // Unlike the real SDK, which gets its token from Baidu's cloud with the app's credentials,
        // this stub grants the token whenever the local tesseract command exits with status 0, and
        // passes the error on otherwise.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tesseract("--version");
                    deliver(listener, new AccessToken(), null);
                } catch (OCRError e) {
                    deliver(listener, null, e);
                }
            }
        }).start();
    }

    /** The licence of the camera's local quality control, which the stand-in does not have. */
    public String getLicense() {
        return "";
    }

    /** Reads the name and the 18-character ID number from the front of an ID card. */
    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File image = params.getImageFile();
                    if (image == null || !image.isFile()) {
                        throw new OCRError("no card picture: " + image, null);
                    }
                    // The real SDK sends the picture to Baidu's cloud, while this stub reads it
                    // locally with tesseract and fills in only the name and ID number; the side,
                    // direction and quality set on the params are never read here.
                    deliver(listener, parse(tesseract(image.getAbsolutePath(), "stdout", "-l", "chi_sim")), null);
                } catch (OCRError e) {
                    deliver(listener, null, e);
                }
            }
        }).start();
    }

    public void release() {
        synchronized (OCR.class) {
            instance = null;
        }
    }

    private static IDCardResult parse(String text) throws OCRError {
        String name = null;
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length && name == null; i++) {
            int at = lines[i].replaceAll("\\s", "").indexOf("姓名");
            if (at >= 0) {
                name = NOT_NAME.matcher(lines[i].replaceAll("\\s", "").substring(at + 2)).replaceAll("");
                // the name may stand on the line below its caption
                for (int j = i + 1; name.isEmpty() && j < lines.length; j++) {
                    name = NOT_NAME.matcher(lines[j]).replaceAll("");
                }
            }
        }
        Matcher number = ID_NUMBER.matcher(text.replaceAll("\\s", ""));
        if (name == null || name.isEmpty() || !number.find()) {
            throw new OCRError("name or ID number not found on the card picture", null);
        }
        return new IDCardResult(new Word(name), new Word(number.group().toUpperCase()));
    }

    private static String tesseract(String... args) throws OCRError {
        String[] command = new String[args.length + 1];
        command[0] = "tesseract";
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
            // one thread: OpenMP's thread pool makes a run many times slower on a busy machine
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            String text = output.toString("UTF-8");
            if (process.waitFor() != 0) {
                throw new OCRError("tesseract failed: " + text, null);
            }
            return text;
        } catch (IOException e) {
            throw new OCRError("tesseract cannot be run", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OCRError("recognition interrupted", e);
        }
    }

    private <T> void deliver(final OnResultListener<T> listener, final T result, final OCRError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }
}
