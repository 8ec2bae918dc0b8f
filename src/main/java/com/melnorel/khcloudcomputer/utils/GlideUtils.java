/*
 * Wraps Glide to load images into ImageViews with a few shared presets: a colour placeholder with
 * cross-fade for plain loads, a fixed placeholder with center-crop for avatars, and
 * CornerTransform-based rounded corners for the other loaders. Optional URL joining prefixes
 * IMAGE_DOMAIN through appendImageDomain, while removeImageDomain strips either domain constant.
 * dip2px converts each corner radius from dp to pixels before the transform is built. All methods
 * are static and share no mutable state, and each call starts a new request bound to the view's
 * context.
 */
package com.melnorel.khcloudcomputer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.melnorel.khcloudcomputer.R;

public class GlideUtils {

    private static final String IMAGE_DOMAIN = "http://xxx";//图片域名
    private static final String IMAGE_DOMAINS = "http://xxx";//图片域名

    /**
     * Returns a new options object on every call, so the centerCrop chained in loadImageCenterCrop
     * does not leak into other loads.
     */
    private static RequestOptions getOptions(){
        return new RequestOptions()
                .placeholder(R.color.color_placeholder);
    }

    //不会拼接地址
    public static void loadImage(ImageView imageView, String url){
        // Delegates with needJoinedAddress false, so the url is loaded exactly as given.
        loadImage(imageView , url , false);
    }

    public static void loadImage(ImageView imageView, String url , boolean needJoinedAddress){
        // When needJoinedAddress is true the url first goes through appendImageDomain.
        // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk.
        Glide.with(imageView.getContext())
                .load(needJoinedAddress ? appendImageDomain(url) : url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(getOptions())
                .into(imageView);
    }

    //不会拼接地址
    public static void loadImageCenterCrop(ImageView imageView, String url){
        Glide.with(imageView.getContext()).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(getOptions().centerCrop())
                .into(imageView);
    }

    //不会拼接地址
    public static void loadHead(ImageView imageView, String url){
        // The scale type is set on the view as well as center-cropping in the request, so the
        // placeholder is shown cropped too.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(imageView.getContext()).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.pic_icon)
                        .centerCrop())
                .into(imageView);
    }

    public static void loadHead(ImageView imageView, String url , boolean needJoinedAddress){
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(imageView.getContext()).load(needJoinedAddress ? appendImageDomain(url) : url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.pic_icon)
                        .centerCrop())
                .into(imageView);
    }
    //圆角  距顶部 上圆角
    public static void loadYJtop(ImageView imageView,String url){
        CornerTransform mCornerTransform =
                new CornerTransform(imageView.getContext(), dip2px(imageView.getContext(),12));
//只是绘制左上角和右上角圆角
        mCornerTransform.setExceptCorner(false, false, true, true);
        // Memory and disk caches are both skipped, so every call fetches and transforms the image
        // again.
        Glide.with(imageView.getContext()).load(url).skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.NONE).transform(mCornerTransform)
                .into(imageView);
    }

    //圆角  四个角
    public static void loadYJtop1(ImageView imageView,String url){
        CornerTransform mCornerTransform =
                new CornerTransform(imageView.getContext(), dip2px(imageView.getContext(),12));
//绘制四个圆角
        mCornerTransform.setExceptCorner(false, false, false, false);
        Glide.with(imageView.getContext()).load(url).skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.NONE).transform(mCornerTransform)
                .into(imageView);
    }


    public static void loadYJ(ImageView imageView, String url) {
        CornerTransform mCornerTransform =
                new CornerTransform(imageView.getContext(), dip2px(imageView.getContext(), 5));
//绘制四个圆角
        mCornerTransform.setExceptCorner(false, false, false, false);
        // Uses a 5dp radius instead of the 12dp used by the other corner loaders, and caches on
        // disk.
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(mCornerTransform).into(imageView);
    }



    //如果有就去掉
    public static String removeImageDomain(String url){
        if (url != null){
            // Removes every occurrence of each domain, so IMAGE_DOMAIN + "a.png" becomes "a.png".
            // A null url is returned unchanged.
            if (url.contains(IMAGE_DOMAIN)) url = url.replaceAll(IMAGE_DOMAIN, "");
            if (url.contains(IMAGE_DOMAINS)) url = url.replaceAll(IMAGE_DOMAINS, "");
        }
        return url;
    }


    //如果有就不加
    public static String appendImageDomain(String url){
        // Only IMAGE_DOMAIN is checked, so a url that already contains it is returned as is. For
        // example, "a.png" becomes IMAGE_DOMAIN + "a.png", and null stays null.
        if ((url != null) && !url.contains(IMAGE_DOMAIN)) url = IMAGE_DOMAIN + url;
        return url;
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 3.0, 12dp gives
        // 36.5, which becomes 36; at density 1.5, 5dp gives 8.0, which becomes 8.
        return (int) ( dpValue * scale + 0.5f);
    }

    public static void loadYJnew(ImageView imageView, String url) {
        // One drawable covers the placeholder, the null-url fallback and the error case, so the
        // view never stays empty.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_hhh) //占位图
                .fallback(R.mipmap.icon_hhh) //url走丢时加载的图片
                .error(R.mipmap.icon_hhh); //加载报错时显示的图片

        CornerTransform mCornerTransform =
                new CornerTransform(imageView.getContext(), dip2px(imageView.getContext(), 12));
//绘制四个圆角
        mCornerTransform.setExceptCorner(false, false, false, false);
        // asBitmap decodes to a Bitmap rather than a Drawable, so no cross-fade is applied. The
        // memory cache is skipped, but disk caching is left at the request default.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .apply(requestOptions)
                .transform(mCornerTransform)
                .into(imageView);
    }
}
