/*
 * Builds Universal Image Loader settings: one global loader configuration and several per-use
 * display options. The options differ in placeholder image, corner rounding, fade-in and memory
 * caching. initImageLoader must run once, before any ImageLoader.getInstance() display call, and
 * it installs the configuration from createLoaderConfig. The create*Options methods each return a
 * new DisplayImageOptions that callers pass with a display request.
 */
package com.meltalin.fame.util;

import android.content.Context;

import com.meltalin.fame.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 类描述：UniversalImageLoader的配置和初始化，加载图片的加载配置的生成。
 */
public class ImageLoaderUtils {

    /**
     * 加载的默认配置 内存缓存关闭，sd卡缓存打开。
     *
     * @param context
     * @return
     */
    public static ImageLoaderConfiguration createLoaderConfig(Context context) {
        // These defaults apply to any display request that passes no options of its own. They turn
        // the memory cache off, keep the disk cache on, and stretch images to the exact target
        // size.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();// 加载图片的Option配置
        builder.cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        // Thread priority NORM_PRIORITY - 2 is 3, so loading threads run below normal priority,
        // and queued tasks run first-in first-out. The memory cache is an LRU of 4 MB, and the
        // disk cache is bounded both at 50 MB and at 100 files, with file names derived from a
        // hash code.
        return new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)// 线程的低优先级
                .tasksProcessingOrder(QueueProcessingType.FIFO)// 先进先出原则
                .denyCacheImageMultipleSizesInMemory()// 内存中不缓存同一图片的多种尺寸
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024)).memoryCacheSize(4 * 1024 * 1024)// 设置最大缓存
                .memoryCacheSizePercentage(13)// 缓存百分比
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb硬盘缓存
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(builder.build()).writeDebugLogs() // Remove
                                                                              // for
                                                                              // release
                                                                              // app
                .build();
    }

    /**
     * 初始化ImageLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // Needs a Context for the downloader; run it before the first image request.
        ImageLoader.getInstance().init(createLoaderConfig(context));
    }

    /**
     * 生成一个圆角图片的option
     *
     * @param context
     * @param roundPx
     * @return
     */
    public static DisplayImageOptions createRoundedOptions(Context context, int roundPx) {
        // roundPx passes through DensityUtil.dpToPx before it reaches RoundedBitmapDisplayer. The
        // same header drawable stands in while loading, on failure and for an empty URI, and
        // loaded images stay out of the memory cache.
        int roundedPx = DensityUtil.dpToPx(context, roundPx);
        DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()// 加载图片的Option配置
                .showImageOnLoading(R.drawable.common_default_header)
                .showImageOnFail(R.drawable.common_default_header)
                .showImageForEmptyUri(R.drawable.common_default_header).cacheInMemory(false).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(roundedPx)).build();
        return roundedOptions;
    }

    /**
     * 生成一个渐变显示的图片option
     *
     * @return
     */
    public static DisplayImageOptions createFadeOptions() {
        // Fades each loaded image in over 100 ms and keeps it out of the memory cache. Unlike
        // createRoundedOptions, it also sets exact stretching.
        DisplayImageOptions fadeOptions = new DisplayImageOptions.Builder()// 加载图片的Option配置
                .showImageOnLoading(R.drawable.common_default_header)
                .showImageOnFail(R.drawable.common_default_header)
                .showImageForEmptyUri(R.drawable.common_default_header).cacheInMemory(false).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        return fadeOptions;
    }

    /**
     * 生成一个视频默认缩略图的Option
     *
     * @return
     */
    public static DisplayImageOptions createVideoOptions() {
        // Same as createFadeOptions except that the placeholder is the video default image.
        DisplayImageOptions fadeOptions = new DisplayImageOptions.Builder()// 加载图片的Option配置
                .showImageOnLoading(R.drawable.common_video_default)
                .showImageOnFail(R.drawable.common_video_default)
                .showImageForEmptyUri(R.drawable.common_video_default)
                .cacheInMemory(false).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        return fadeOptions;
    }
    
    
    /**
     * 成就bitmap配置
     * @return
     */
    public static DisplayImageOptions createAchievementOptions() {
      // The only options here that cache in memory. No scale type is set, so the library default
      // applies.
      DisplayImageOptions fadeOptions = new DisplayImageOptions.Builder()// 加载图片的Option配置
      .showImageOnLoading(R.drawable.achievement_default)
      .showImageOnFail(R.drawable.achievement_default)
      .showImageForEmptyUri(R.drawable.achievement_default)
      .cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100))
      .build();
    return fadeOptions;
    }
}
