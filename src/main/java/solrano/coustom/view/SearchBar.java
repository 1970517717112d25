/*
 * Inflates the search bar layout into itself and exposes its background, search type label, search
 * button and keyword field as public fields for callers to wire up.
 */
package solrano.coustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.base.R;

/**
 * 搜索栏
 *
 */
public class SearchBar extends LinearLayout {
    public LinearLayout mBarBackground;
    public TextViewRicon mSearchType;
    public ImageView mStartSearch;
    public EditText mKeyword;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchBar(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.searchbar, this);

        mBarBackground = (LinearLayout) findViewById(R.id.searchbar_search_ll);
        mSearchType = (TextViewRicon) findViewById(R.id.searchbar_search_type);
        mStartSearch = (ImageView) findViewById(R.id.searchbar_start_search);
        mKeyword = (EditText) findViewById(R.id.searchbar_search_keyword);

        // Moves the type label's icon to the right and gives the label 3 px of left padding.
        mSearchType.requestIconRight();
        mSearchType.setPadding(3, 0, 0, 0);
    }

    /**
     * Trims the text before checking, so a keyword of only spaces counts as empty. getKeyword
     * still returns the text untrimmed.
     */
    public boolean isKeyEmpty() {
        return mKeyword.getText().toString().trim().length() <= 0;
    }

    public String getKeyword() {
        return mKeyword.getText().toString();
    }
}
