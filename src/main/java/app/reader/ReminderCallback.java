package app.reader;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.runtime.MutableIntState;
import app.briefing.HomeViewModel;
import app.feed.Article;
import app.feed.Issue;
import app.feed.Source;
import app.pager.TextItem;
import java.util.List;

/**
 * Toggles the saved state of the article on the current page.
 */
public final class ReminderCallback implements Function1 {

    public final boolean flag;
    public final List items;
    public final MutableIntState dragState;
    public final HomeViewModel viewModel;
    public final Issue issue;

    public ReminderCallback(boolean z, List list, MutableIntState dragState, HomeViewModel homeViewModel, Issue issue) {

        this.flag = z;
        this.items = list;
        this.dragState = dragState;
        this.viewModel = homeViewModel;
        this.issue = issue;
    }

    public final Object invoke(Object obj) {

        boolean z = ((Boolean) obj).booleanValue();
        boolean z_ = flag;
        List list = this.items;
        MutableIntState state_ = dragState;

        // The boolean argument becomes the last parameter of findCurrentPage. With no current
        // page, nothing is toggled.
        TextItem pair6 = IssueContentRenderer.findCurrentPage(z_, list, state_, z);

        if (pair6 != null) {

            Source source = issue.source;
            String sourceId = source.id;
            Article article = pair6.article;
            String articleId = article.id;
            String articleTitle = article.title;
            String articleLink = article.link;
            // The page index within the article is sent along with the source id and the article's
            // id, title and link.
            viewModel.toggleSavedArticle(pair6.pageInArticle, sourceId, articleId, articleTitle, articleLink);
        }

        Unit unitValue8 = Unit.INSTANCE;
        return unitValue8;
    }
}
