/*
 * Click action that reopens a bookmark: it calls onSourceChanged on the captured view model with
 * the source and a ReadingPosition built from the bookmark's articleId and pageInArticle, then
 * returns Unit.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.briefing.HomeViewModel;
import app.feed.Bookmark;
import app.feed.ReadingPosition;
import app.feed.Source;

public final class OpenBookmarkAction implements Function0 {
    public final HomeViewModel viewModel;
    public final Source source;
    public final Bookmark bookmark;

    public OpenBookmarkAction(HomeViewModel viewModel, Source source, Bookmark bookmark) {
        this.viewModel = viewModel;
        this.source = source;
        this.bookmark = bookmark;
    }

    @Override
    public final Object invoke() {
        Bookmark bookmark = this.bookmark;
        this.viewModel.onSourceChanged(this.source, new ReadingPosition(bookmark.articleId, bookmark.pageInArticle));
        return Unit.INSTANCE;
    }
}
