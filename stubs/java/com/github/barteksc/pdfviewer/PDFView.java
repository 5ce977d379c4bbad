// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, native renderer, not on Maven Central): takes the document but draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PDFView extends View {
    private static final String TAG = "PDFView";

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public final class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /** Checks that the file is a PDF; there is no renderer here, so the view stays blank. */
        public void load() {
            byte[] header = new byte[5];
            try (InputStream in = new FileInputStream(file)) {
                int read = in.read(header);
                if (read == header.length && "%PDF-".equals(new String(header, StandardCharsets.US_ASCII))) {
                    Log.i(TAG, "loaded " + file + " (" + file.length() + " bytes), not rendered");
                } else {
                    Log.w(TAG, file + " is not a PDF document");
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot read " + file, e);
            }
            invalidate();
        }
    }
}
