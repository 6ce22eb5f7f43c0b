// Stand-in for android-pdf-viewer (not served here): the page scroll handle (none is drawn).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
