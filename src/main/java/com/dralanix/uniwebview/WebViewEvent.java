package com.dralanix.uniwebview;

/**
 * Enumerates web view related events.
 */
public enum WebViewEvent {

    /**
     * The web view finished loading a page.
     */
    PageFinished,

    /**
     * The web view started loading a page.
     */
    PageStarted,

    /**
     * The web view failed to load a page.
     */
    PageErrorReceived,

    /**
     * The loading progress changed.
     */
    PageProgressChanged,

    /**
     * A message was received from the web content.
     */
    MessageReceived,

    WebViewDone,

    /**
     * A file download started.
     */
    FileDownloadStarted,

    /**
     * A file download finished.
     */
    FileDownloadFinished,

    /**
     * JavaScript code was added to the web view.
     */
    AddJavaScriptFinished,

    /**
     * JavaScript code was evaluated.
     */
    EvalJavaScriptFinished,

    /**
     * An animation changing position and size finished.
     */
    AnimateToFinished,

    /**
     * The transition animation showing the web view finished.
     */
    ShowTransitionFinished,

    /**
     * The transition animation hiding the web view finished.
     */
    HideTransitionFinished,

    SafeBrowsingFinished,

    MultipleWindowOpened,

    MultipleWindowClosed,

    CaptureSnapshotFinished,

    AuthFinished,

    AuthErrorReceived,

    SnapshotRenderingStarted,

    WebContentProcessDidTerminate;


    /**
     * Lists every constant in declaration order, matching values(). A constant added to the enum
     * must be added here as well, or code that walks this array never sees it. Changing the
     * declaration order also changes each constant's ordinal.
     */
    public static final WebViewEvent[] ALL_EVENTS = {
            PageFinished,
            PageStarted,
            PageErrorReceived,
            PageProgressChanged,
            MessageReceived,
            WebViewDone,
            FileDownloadStarted,
            FileDownloadFinished,
            AddJavaScriptFinished,
            EvalJavaScriptFinished,
            AnimateToFinished,
            ShowTransitionFinished,
            HideTransitionFinished,
            SafeBrowsingFinished,
            MultipleWindowOpened,
            MultipleWindowClosed,
            CaptureSnapshotFinished,
            AuthFinished,
            AuthErrorReceived,
            SnapshotRenderingStarted,
            WebContentProcessDidTerminate};
}
