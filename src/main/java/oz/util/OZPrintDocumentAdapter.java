/*
 * Renders pages from an OZPageView into a PDF for the Android print framework and reports the
 * chosen page selection back to the view when printing ends. The framework calls onStart, then
 * onLayout (which opens a fresh PrintedPdfDocument sized to the selected media and reports the
 * page count), then onWrite (which draws each requested page through the view's native renderer
 * and writes the PDF), and finally onFinish. The fields isFirst and isClickedPrint, shared across
 * these calls, tell a first write apart from a later one, which is what onFinish uses to decide
 * whether to report a cancel.
 */
package oz.util;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;

import oz.main.OZPageView;

public class OZPrintDocumentAdapter extends PrintDocumentAdapter {
    /**
     * Ranges from the most recent onWrite, read in onFinish to build the selection sent to the
     * view.
     */
    PageRange[] m_pageRanges;
    public PdfDocument myPdfDocument;
    private int pageWidth;
    private int pageHeight;
    public int m_totalPages;
    public String jobName;
    public OZPageView pageView;
    private int m_pagesInOne = 0;
    private boolean m_isHandOut;
    /**
     * Upper bound of page indices onWrite loops over; starts equal to the total and is recomputed
     * for hand-out printing.
     */
    public int m_realPages;
    Context context;
    /**
     * Set in onStart and cleared only after a successful writeTo, so a true value means no write
     * has completed yet.
     */
    boolean isFirst;
    boolean isClickedPrint;

    public OZPrintDocumentAdapter(Context c, OZPageView v, String jn, int tp, int pagesInOne, boolean isHandOut)
    {
        context = c;
        pageView = v;
        m_totalPages = tp;
        jobName = jn;
        m_pagesInOne = pagesInOne;
        m_realPages = tp;
        m_isHandOut = isHandOut;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {
        if (myPdfDocument != null) {
            myPdfDocument.close();
        }
        myPdfDocument = new PrintedPdfDocument(context, newAttributes);

        PrintAttributes.MediaSize pageSize = newAttributes.getMediaSize();
        // Media size is in mils (thousandths of an inch) and PDF units are points at 72 per inch,
        // so a height of 11000 mils gives 11 × 72 = 792.
        pageHeight = Math.round(72 * (pageSize.getHeightMils() / (float) 1000));
        pageWidth = Math.round(72 * (pageSize.getWidthMils() / (float) 1000));

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        int tmpPages = 0;
        if (m_pagesInOne > 0 && m_isHandOut)
        {
            // Ceiling division giving the number of sheets: 10 pages at 4 per sheet gives 2 + 1 =
            // 3.
            tmpPages = m_totalPages / m_pagesInOne + ( ((m_totalPages % m_pagesInOne) > 0) ? 1 : 0);
        }

        if (m_totalPages > 0)
        {
            PrintDocumentInfo documentInfo = new PrintDocumentInfo.Builder(jobName + ".pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount((tmpPages > 0) ? tmpPages :m_totalPages).build();

            callback.onLayoutFinished(documentInfo, true);
        }else {
            callback.onLayoutFailed("Page count is zero.");
        }
    }

    @Override
    public void onStart()
    {
        isFirst = true;

    }

    @Override
    public void onFinish() //할일 닫기....
    {
        // Only the first range is compared with ALL_PAGES; any other selection is sent as a
        // "range" string.
        if (m_pageRanges != null && m_pageRanges[0].getStart() == PageRange.ALL_PAGES.getStart() && m_pageRanges[0].getEnd() ==  PageRange.ALL_PAGES.getEnd())
        {
            pageView.nativeSetPrintPage("all", "", true);
        }else if (m_pageRanges != null) {
            String pageSelection = makePageSelection(m_pageRanges);
            pageView.nativeSetPrintPage("range", pageSelection, true);
        }
        // isClickedPrint is set only by an onWrite that follows a completed write, so finishing
        // after just the first write is reported as a cancel.
        if(!isClickedPrint)
        {
            pageView.nativeOnCancel();
        }
        pageView.nativeOnPrintFinish();
        if (myPdfDocument != null) {
            // Close the PDF file.
            myPdfDocument.close();
            myPdfDocument = null;
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        m_pageRanges = pages;
        String pageSelection = "";
        if(!isFirst)
        {
            isClickedPrint = true;
        }

        if (m_pagesInOne > 0 && m_isHandOut)
        {
            pageView.nativeSetPrintPage("all", "", false);
            if (pageSelection.isEmpty())
            {
                // Same ceiling division as in onLayout, so the write loop covers one index per
                // hand-out sheet.
                m_realPages = m_totalPages / m_pagesInOne + ((m_totalPages % m_pagesInOne) > 0 ? 1 : 0);
            }else
            {
                int calPages = calcPageCount(pages);
                m_realPages = calPages / m_pagesInOne + ((calPages % m_pagesInOne) > 0 ? 1 : 0);
            }
        }

        try {
            for (int i = 0; i < m_realPages; i++) {
                // Indices outside the requested ranges are skipped, so the PDF holds only selected
                // pages.
                if (pageInRange(pages, i)) {

                    PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth,
                            pageHeight, i).create();
                    if (newPage == null)
                        return;

                    PdfDocument.Page page =
                            myPdfDocument.startPage(newPage);

                    // Checked after startPage; the document is closed and nulled here so onFinish
                    // does not close it again.
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        myPdfDocument.close();
                        myPdfDocument = null;
                        return;
                    }
                    pageView.nativeOnPrintPage(page.getCanvas(), i, pageWidth, pageHeight);
                    myPdfDocument.finishPage(page);
                }
            }

            myPdfDocument.writeTo(new FileOutputStream( destination.getFileDescriptor()));
            if (isFirst)
            {
                isFirst = false;
            }
        } catch (Throwable e) {
            callback.onWriteFailed(e.toString());
            return;
        }
        callback.onWriteFinished(pages);
    }

    private int calcPageCount(PageRange[] pageRanges)
    {
        int pageCount = 0;
        int nStart, nEnd;
        for (int i = 0; i < pageRanges.length; i ++)
        {
            nStart = pageRanges[i].getStart();
            nEnd = pageRanges[i].getEnd();
            if (nStart == nEnd)
            {
                pageCount ++;
            }else
            {
                // Simplifies to nEnd − nStart + 1, an inclusive count: the range 2–5 gives 4.
                pageCount += (nEnd + 1 - (nStart + 1) + 1);
            }
        }

        return pageCount;
    }

    private String makePageSelection(PageRange[] pageRanges)
    {
        String lpPageSelection = "";
        int nStart, nEnd;
        for (int i = 0; i < pageRanges.length; i ++)
        {
            nStart = pageRanges[i].getStart();
            nEnd = pageRanges[i].getEnd();
            if (nStart == nEnd)
            {
                // Converts zero-based indices to one-based numbers: ranges {0–0, 2–4} produce
                // "1,3-5".
                lpPageSelection = lpPageSelection + (nStart + 1);
            }else
            {
                lpPageSelection = lpPageSelection + (nStart + 1) + "-" + (nEnd + 1);
            }
            if (i + 1 < pageRanges.length)
            {
                lpPageSelection = lpPageSelection + ",";
            }
        }

        return lpPageSelection;
    }

    /**
     * Bounds are inclusive at both ends; a page index matching any one range returns true.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) &&
                    (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }


}
