/*
 * Left drawer fragment with two rows. Each row builds a list of articles from the local database
 * and opens one of two activities, depending on whether that list is empty. setup must run before
 * any click, because onClick searches the group list and uses the context that setup stores. A
 * click scans every stored record against every article in every group. Each match is copied into
 * a new Article, with praise and external id taken from its count record, and the results go into
 * the static matchedArticles list.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.lanrivo.reading.moonbaidu.model.Article;
import cn.com.lanrivo.reading.moonbaidu.model.ArticleGroup;
import cn.com.lanrivo.reading.moonbaidu.model.Comment;
import cn.com.lanrivo.reading.moonbaidu.sqllite.DbOpen;

import java.util.ArrayList;
import java.util.List;

public final class LeftMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so all instances share one drawer, and the last setup call wins.
     */
    public static DrawerLayout drawerLayout;
    public List<ArticleGroup> groups;
    public Context context;
    public static View menuView;
    public DbOpen dbOpen;
    /**
     * Replaced by a new list on every row click; because it is static, other classes can still
     * reach it after the next activity starts.
     */
    public static List<Article> matchedArticles;

    /**
     * Stores the references it is given, so later changes to the passed list show up in the next
     * onClick scan.
     */
    public final void setup(DrawerLayout tabLayout, View navigationLayout,
                            List<ArticleGroup> list, Context context) {
        menuView = navigationLayout;
        drawerLayout = tabLayout;
        this.groups = list;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Favorites row: a record qualifies when its userId equals an article id and its floor
            // is 1.
            case R.id.left_relativ1:
                this.dbOpen = new DbOpen(this.context);
                List<Comment> infos = this.dbOpen.getAllCatas();
                matchedArticles = new ArrayList();
                int i, j, k;
                Article favorite;
                if (infos.size() > 0) {
                    for (i = 0; i < infos.size(); i++) {
                        for (j = 0; j < this.groups.size(); j++) {
                            for (k = 0; k < groups.get(j).getArticles().size(); k++) {
                                // An article is added once for each qualifying record with its id,
                                // so it can appear twice. For example, 3 records against 2 groups
                                // of 10 articles cost 60 comparisons.
                                if (groups.get(j).getArticles().get(k).getArticleId() == infos.get(i).getUserId()
                                        && infos.get(i).getFloor() == 1) {
                                    favorite = new Article();
                                    favorite.setArticleId(this.groups.get(j).getArticles().get(k).getArticleId());
                                    favorite.setTitle(this.groups.get(j).getArticles().get(k).getTitle());
                                    favorite.setSummary(this.groups.get(j).getArticles().get(k).getSummary());
                                    favorite.setImage(this.groups.get(j).getArticles().get(k).getImage());
                                    favorite.setUrl(this.groups.get(j).getArticles().get(k).getUrl());
                                    favorite.setDate(this.groups.get(j).getArticles().get(k).getDate());
                                    // The first count record for the id supplies praise (category)
                                    // and external id (commentId), so this query must return at
                                    // least one row or get(0) throws.
                                    List<Comment> articles = this.dbOpen.getCountRecordsByCataId(infos.get(i).getUserId());
                                    favorite.setPraise(articles.get(0).getCategory());
                                    favorite.setExternalId(articles.get(0).getCommentId());
                                    matchedArticles.add(favorite);
                                }
                            }
                        }
                    }
                }
                // Having no stored records and having no matches both end here with an empty list,
                // which opens the fail activity.
                if (matchedArticles.size() > 0) {
                    startActivity(new Intent(this.context, ShoucActivity.class));
                    // Both branches return, so control never falls through into the left_relativ2
                    // case.
                    return;
                } else {
                    startActivity(new Intent(this.context, ShoucFailActivity.class));
                    return;
                }

            // Read row: the same scan as the favorites row, but a record qualifies when its status
            // is 1 rather than its floor. The result opens ReadBookActivity or ReadFailActivity.
            case R.id.left_relativ2:
                this.dbOpen = new DbOpen(this.context);
                List<Comment> infos1 = this.dbOpen.getAllCatas();
                matchedArticles = new ArrayList();
                int m, n, p;
                Article readArticle;
                if (infos1.size() > 0) {
                    for (m = 0; m < infos1.size(); m++) {
                        for (n = 0; n < this.groups.size(); n++) {
                            for (p = 0; p < groups.get(n).getArticles().size(); p++) {
                                if (groups.get(n).getArticles().get(p).getArticleId() == infos1.get(m).getUserId()
                                        && infos1.get(m).getStatus() == 1) {
                                    readArticle = new Article();
                                    readArticle.setArticleId(this.groups.get(n).getArticles().get(p).getArticleId());
                                    readArticle.setTitle(this.groups.get(n).getArticles().get(p).getTitle());
                                    readArticle.setSummary(this.groups.get(n).getArticles().get(p).getSummary());
                                    readArticle.setImage(this.groups.get(n).getArticles().get(p).getImage());
                                    readArticle.setUrl(this.groups.get(n).getArticles().get(p).getUrl());
                                    readArticle.setDate(this.groups.get(n).getArticles().get(p).getDate());
                                    // Same rule as above: a first count record must exist for this
                                    // id.
                                    List<Comment> articles1 = this.dbOpen.getCountRecordsByCataId(infos1.get(m).getUserId());
                                    readArticle.setPraise(articles1.get(0).getCategory());
                                    readArticle.setExternalId(articles1.get(0).getCommentId());
                                    matchedArticles.add(readArticle);
                                }
                            }
                        }
                    }
                }
                if (matchedArticles.size() > 0) {
                    startActivity(new Intent(this.context, ReadBookActivity.class));
                    return;
                } else {
                    startActivity(new Intent(this.context, ReadFailActivity.class));
                    return;
                }
        }
    }

    /**
     * Inflates the menu and sends the clicks from both rows to onClick; the switch there has no
     * default, so any other id does nothing.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.left_menu, container, false);
        RelativeLayout r1 = (RelativeLayout) localView.findViewById(R.id.left_relativ1);
        RelativeLayout r2 = (RelativeLayout) localView.findViewById(R.id.left_relativ2);
        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        return localView;
    }
}
