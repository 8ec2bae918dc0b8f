/*
 * Inflates the fragment_recommend layout and keeps typed references to its root LinearLayout and
 * seven child views: a banner, a scroll view, a banner container, three recycler lists and a
 * refresh layout. Callers either use an inflate overload, which inflates the layout and passes the
 * result to bind, or call bind on a view they inflated themselves. bind looks up each id in a
 * fixed order and throws on the first one it cannot find. Otherwise it builds the binding, whose
 * fields are final and set once.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;
import com.melnorel.khcloudcomputer.widget.BannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerView bvBanner;

  @NonNull
  public final NestedScrollView nsvHome;

  @NonNull
  public final RelativeLayout rlBanner;

  @NonNull
  public final RecyclerView rvNewArrival;

  @NonNull
  public final RecyclerView rvOtherGames;

  @NonNull
  public final RecyclerView rvTopGames;

  @NonNull
  public final SmartRefreshLayout smartrefreshLayout;

  private FragmentRecommendBinding(@NonNull LinearLayout rootView, @NonNull BannerView bvBanner,
      @NonNull NestedScrollView nsvHome, @NonNull RelativeLayout rlBanner,
      @NonNull RecyclerView rvNewArrival, @NonNull RecyclerView rvOtherGames,
      @NonNull RecyclerView rvTopGames, @NonNull SmartRefreshLayout smartrefreshLayout) {
    this.rootView = rootView;
    this.bvBanner = bvBanner;
    this.nsvHome = nsvHome;
    this.rlBanner = rlBanner;
    this.rvNewArrival = rvNewArrival;
    this.rvOtherGames = rvOtherGames;
    this.rvTopGames = rvTopGames;
    this.smartrefreshLayout = smartrefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent but attachToRoot false lets it build the root's layout params
    // from parent without adding the view. Adding happens only below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id currently being looked up. When a lookup returns null, the break
    // leaves the block with id still naming that view. Lookups run from bv_banner down to
    // smartrefresh_layout, so if both nsv_home and rv_top_games are missing, only nsv_home is
    // reported.
    missingId: {
      id = R.id.bv_banner;
      BannerView bvBanner = ViewBindings.findChildViewById(rootView, id);
      if (bvBanner == null) {
        break missingId;
      }

      id = R.id.nsv_home;
      NestedScrollView nsvHome = ViewBindings.findChildViewById(rootView, id);
      if (nsvHome == null) {
        break missingId;
      }

      id = R.id.rl_banner;
      RelativeLayout rlBanner = ViewBindings.findChildViewById(rootView, id);
      if (rlBanner == null) {
        break missingId;
      }

      id = R.id.rv_new_arrival;
      RecyclerView rvNewArrival = ViewBindings.findChildViewById(rootView, id);
      if (rvNewArrival == null) {
        break missingId;
      }

      id = R.id.rv_other_games;
      RecyclerView rvOtherGames = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherGames == null) {
        break missingId;
      }

      id = R.id.rv_top_games;
      RecyclerView rvTopGames = ViewBindings.findChildViewById(rootView, id);
      if (rvTopGames == null) {
        break missingId;
      }

      id = R.id.smartrefresh_layout;
      SmartRefreshLayout smartrefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartrefreshLayout == null) {
        break missingId;
      }

      return new FragmentRecommendBinding((LinearLayout) rootView, bvBanner, nsvHome, rlBanner,
          rvNewArrival, rvOtherGames, rvTopGames, smartrefreshLayout);
    }
    // getResourceName turns the int id into its full resource name so that the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
