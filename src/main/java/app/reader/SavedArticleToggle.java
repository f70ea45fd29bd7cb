/*
 * Toggles the saved state of the article on the currently shown page. findCurrentPage picks a
 * TextItem from items and currentPage, with the Boolean argument passed as its last parameter.
 * toggleSavedArticle then receives that page's pageInArticle together with the issue's source id
 * and the article's id, title and link.
 */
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

public final class SavedArticleToggle implements Function1 {

    public final boolean isWide;
    public final List items;
    public final MutableIntState currentPage;
    public final HomeViewModel viewModel;
    public final Issue issue;

    public SavedArticleToggle(boolean isWide, List items, MutableIntState currentPage, HomeViewModel viewModel, Issue issue) {

        this.isWide = isWide;
        this.items = items;
        this.currentPage = currentPage;
        this.viewModel = viewModel;
        this.issue = issue;
    }

    public final Object invoke(Object obj) {

        boolean leftFirst = ((Boolean) obj).booleanValue();

        TextItem page = IssueContentRenderer.findCurrentPage(this.isWide, this.items, this.currentPage, leftFirst);

        // When findCurrentPage returns null, the call does nothing and still returns Unit.
        if (page != null) {

            Source source = issue.source;
            String sourceId = source.id;
            Article article = page.article;
            String articleId = article.id;
            String articleTitle = article.title;
            String articleLink = article.link;
            viewModel.toggleSavedArticle(page.pageInArticle, sourceId, articleId, articleTitle, articleLink);
        }
        return Unit.INSTANCE;
    }
}
