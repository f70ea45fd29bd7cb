package app.reader;

import app.briefing.HomeViewModel;
import app.feed.Article;
import app.feed.Issue;
import app.feed.Source;
import app.pager.TextItem;
import java.util.List;

/**
 * Toggles the saved state of the article on the current page.
 */
public final class ReminderCallback implements U2.c_2 {

    public final boolean flag;
    public final List items;
    public final G.i0_2 dragState;
    public final HomeViewModel viewModel;
    public final Issue issue;

    public ReminderCallback(boolean z, List list, G.i0_2 dragState, HomeViewModel homeViewModel, Issue issue) {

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
        G.i0_2 state_ = dragState;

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

        H2.z_2 unitValue8 = H2.z_2.a;
        return unitValue8;
    }
}
