/*
 * Holds the SDK's button, icon, list and banner images in static fields that are shared across the
 * process. loadResources decodes each PNG from the class path through loadBitmap and wraps some of
 * them in BitmapBackground. Each image getter returns null until loadResources or the matching
 * setter has run. Setters replace single images, so a caller can override a default after loading,
 * but a later loadResources call overwrites those overrides.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResourceBitmaps
{
	/**
	 * Absolute class-path prefix, with a leading slash, for getResourceAsStream; loadBitmap joins
	 * it with a slash, the name and PNG_EXTENSION.
	 */
	private static final String RESOURCE_PATH = "/net/jalnedor/appdriver/sdk";
	private static final String PNG_EXTENSION = ".png";	
	
	// 画像取得系
	private static Bitmap appListType01A;
    /**
     * These fields and the ones around them start null and are set only by loadResources or their
     * setters; because they are static, every view in the process shares them.
     */
    private static Bitmap appListType02A;
    private static Bitmap appListType01B;
    private static Bitmap appListType02B;
    private static Bitmap buttonBack01;
    private static Bitmap buttonBack02;
    private static Bitmap iconPointBlue;
    private static Bitmap point;
    private static Bitmap act2DownloadButton01;
    private static Bitmap act2DownloadButton02;
    private static Bitmap act2FreeLabel;
    private static Bitmap iconArrow;
    private static Bitmap iconTypeApp;
    private static Bitmap iconTypeWeb;
    private static Bitmap iconDefault;
    private static Bitmap listBackground;
    private static Bitmap jalnedorBanner;
    /**
     * This field has no setter, so only loadResources assigns it.
     */
    private static Bitmap listFooterBackground;
    
    /**
     * Wrappers built in loadResources around a decoded bitmap, which may be null if decoding
     * failed.
     */
    private static BitmapBackground bannerBackground;
    private static BitmapBackground act2SingleItemBackground;
    private static BitmapBackground listLine;
    private static BitmapBackground listBackgroundState;
    private static BitmapBackground menuBackground;


    /**
     * Returns null for a null or blank name without touching the class path; otherwise the
     * resource is found through the class loader of the context's class.
     */
    public static Bitmap loadBitmap(final Context context, final String resourceName)
    {
    	if ( resourceName == null || "".equals(resourceName.trim()) ) return null;
     	Bitmap resource = null;
    	context.getClass().getResourceAsStream(RESOURCE_PATH + "/" + resourceName + PNG_EXTENSION);
    	// Images are looked up as class-path resources under RESOURCE_PATH with a .png suffix, for
    	// example "/net/jalnedor/appdriver/sdk/point.png". If the resource is missing, the result
    	// can be null.
    	resource = BitmapFactory.decodeStream(context.getClass().getResourceAsStream(RESOURCE_PATH + "/" + resourceName + PNG_EXTENSION));
        return resource;
    }
    
    /**
     * Returns the same prefix that loadBitmap uses, so callers can build matching paths.
     */
    public static String getResourcePath() {
		return RESOURCE_PATH;
	}
    
    /**
     * リソースロード
     */
    public static void loadResources(final Context context)
    {
        // Decodes each image synchronously on the calling thread, with one class-path read per
        // name; a PNG that cannot be read leaves its field null, so callers must handle null
        // images.
        ResourceBitmaps.appListType01A = ResourceBitmaps.loadBitmap(context, "applisttype01_a");
        ResourceBitmaps.appListType01B = ResourceBitmaps.loadBitmap(context, "applisttype01_b"); 
        ResourceBitmaps.appListType02A = ResourceBitmaps.loadBitmap(context, "applisttype02_a");        
        ResourceBitmaps.appListType02B = ResourceBitmaps.loadBitmap(context, "applisttype02_b");

        // The wrapper is created even when the decoded bitmap is null, here and for the other
        // wrappers, so getBannerBackground itself is non-null after loading.
        ResourceBitmaps.bannerBackground = new BitmapBackground(ResourceBitmaps.loadBitmap(context, "banner_bg"));

        ResourceBitmaps.buttonBack01 = ResourceBitmaps.loadBitmap(context, "button_back01");
        ResourceBitmaps.buttonBack02 = ResourceBitmaps.loadBitmap(context, "button_back02");


        ResourceBitmaps.menuBackground = new BitmapBackground(ResourceBitmaps.loadBitmap(context, "menu_bg"));
        ResourceBitmaps.point = ResourceBitmaps.loadBitmap(context, "point");

        ResourceBitmaps.iconPointBlue = ResourceBitmaps.loadBitmap(context, "icon_point_blue");

        ResourceBitmaps.act2DownloadButton01 = ResourceBitmaps.loadBitmap(context, "act2_download_button01");

        ResourceBitmaps.act2DownloadButton02 = ResourceBitmaps.loadBitmap(context, "act2_download_button02");

        ResourceBitmaps.act2SingleItemBackground = new BitmapBackground(ResourceBitmaps.loadBitmap(context, "act2_single_item_bk"));

        ResourceBitmaps.act2FreeLabel = ResourceBitmaps.loadBitmap(context, "act2_free_lable");

        ResourceBitmaps.listLine = new BitmapBackground(ResourceBitmaps.loadBitmap(context, "list_line"));
        ResourceBitmaps.iconArrow = ResourceBitmaps.loadBitmap(context, "icon_arrow");

        ResourceBitmaps.iconTypeApp = ResourceBitmaps.loadBitmap(context, "icon_type_app");

        ResourceBitmaps.iconTypeWeb = ResourceBitmaps.loadBitmap(context, "icon_type_web");

        // The same PNG is decoded twice, once for this wrapper and once for the plain
        // listBackground bitmap below, which gives two separate Bitmap objects.
        ResourceBitmaps.listBackgroundState = new BitmapBackground(ResourceBitmaps.loadBitmap(context, "list_background_drawable"));
        ResourceBitmaps.listBackground = ResourceBitmaps.loadBitmap(context, "list_background_drawable");
        
        
        ResourceBitmaps.iconDefault = ResourceBitmaps.loadBitmap(context, "icon_default");
        
        ResourceBitmaps.listFooterBackground = ResourceBitmaps.loadBitmap(context, "list_footer_bg");

        // After this last step, every field that loadResources sets has been assigned, possibly
        // with null.
        ResourceBitmaps.jalnedorBanner = ResourceBitmaps.loadBitmap(context, "jalnedor_banner");
    }
    
    /**
     * Each setter replaces one static image for every view at once and does not check for null; a
     * later loadResources call overwrites the new value.
     */
    public static void setAppListType01A(Bitmap appListType01A) {
		ResourceBitmaps.appListType01A = appListType01A;
	}

	/**
	 * Accepts null, after which getBannerBackground also returns null.
	 */
	public static void setBannerBackground(BitmapBackground bannerBackground) {
		ResourceBitmaps.bannerBackground = bannerBackground;
	}

	/**
	 * Returns the suffix that loadBitmap appends to every resource name.
	 */
	public static String getPngExtension() {
		return PNG_EXTENSION;
	}

	public static void setAppListType02A(Bitmap appListType02A) {
		ResourceBitmaps.appListType02A = appListType02A;
	}

	public static void setMenuBackground(BitmapBackground menuBackground) {
		ResourceBitmaps.menuBackground = menuBackground;
	}

	public static void setAppListType01B(Bitmap appListType01B) {
		ResourceBitmaps.appListType01B = appListType01B;
	}

	public static void setAct2SingleItemBackground(
			BitmapBackground act2SingleItemBackground) {
		ResourceBitmaps.act2SingleItemBackground = act2SingleItemBackground;
	}

	public static void setAppListType02B(Bitmap appListType02B) {
		ResourceBitmaps.appListType02B = appListType02B;
	}

	public static void setListLine(BitmapBackground listLine) {
		ResourceBitmaps.listLine = listLine;
	}

	public static void setButtonBack01(Bitmap buttonBack01) {
		ResourceBitmaps.buttonBack01 = buttonBack01;
	}

	/**
	 * Only replaces the wrapper; getListBackground keeps returning the separately loaded bitmap.
	 */
	public static void setListBackgroundState(BitmapBackground listBackgroundState) {
		ResourceBitmaps.listBackgroundState = listBackgroundState;
	}

	public static void setButtonBack02(Bitmap buttonBack02) {
		ResourceBitmaps.buttonBack02 = buttonBack02;
	}

	public static void setIconPointBlue(Bitmap iconPointBlue) {
		ResourceBitmaps.iconPointBlue = iconPointBlue;
	}

	public static void setPoint(Bitmap point) {
		ResourceBitmaps.point = point;
	}

	public static void setAct2DownloadButton01(Bitmap act2DownloadButton01) {
		ResourceBitmaps.act2DownloadButton01 = act2DownloadButton01;
	}

	public static void setAct2DownloadButton02(Bitmap act2DownloadButton02) {
		ResourceBitmaps.act2DownloadButton02 = act2DownloadButton02;
	}

	public static void setAct2FreeLabel(Bitmap act2FreeLabel) {
		ResourceBitmaps.act2FreeLabel = act2FreeLabel;
	}

	public static void setIconArrow(Bitmap iconArrow) {
		ResourceBitmaps.iconArrow = iconArrow;
	}

	public static void setIconTypeApp(Bitmap iconTypeApp) {
		ResourceBitmaps.iconTypeApp = iconTypeApp;
	}

	public static void setIconTypeWeb(Bitmap iconTypeWeb) {
		ResourceBitmaps.iconTypeWeb = iconTypeWeb;
	}

	public static void setIconDefault(Bitmap iconDefault) {
		ResourceBitmaps.iconDefault = iconDefault;
	}

	/**
	 * Only replaces the plain bitmap; the wrapper from getListBackgroundState is unaffected.
	 */
	public static void setListBackground(Bitmap listBackground) {
		ResourceBitmaps.listBackground = listBackground;
	}

	public static void setJalnedorBanner(Bitmap jalnedorBanner) {
		ResourceBitmaps.jalnedorBanner = jalnedorBanner;
	}

	/**
	 * The getters return whatever the last loadResources call or setter stored, and null before
	 * either; they do not load on demand.
	 */
	public static Bitmap getAppListType01A()
    {
        return ResourceBitmaps.appListType01A;
    }

    public static Bitmap getAppListType02A()
    {
        return ResourceBitmaps.appListType02A;
    }

    public static Bitmap getAppListType01B()
    {
        return ResourceBitmaps.appListType01B;
    }

    public static Bitmap getAppListType02B()
    {
        return ResourceBitmaps.appListType02B;
    }

    /**
     * Non-null after loadResources because the wrapper is always built, though its bitmap may be
     * null.
     */
    public static BitmapBackground getBannerBackground()
    {
        return ResourceBitmaps.bannerBackground;
    }

    public static Bitmap getButtonBack01()
    {
        return ResourceBitmaps.buttonBack01;
    }

    public static Bitmap getButtonBack02()
    {
        return ResourceBitmaps.buttonBack02;
    }

    public static Bitmap getIconPointBlue()
    {
        return ResourceBitmaps.iconPointBlue;
    }

    public static Bitmap getPoint()
    {
        return ResourceBitmaps.point;
    }

    public static BitmapBackground getMenuBackground()
    {
        return ResourceBitmaps.menuBackground;
    }

    public static BitmapBackground getAct2SingleItemBackground()
    {
        return ResourceBitmaps.act2SingleItemBackground;
    }

    public static Bitmap getAct2DownloadButton01()
    {
        return ResourceBitmaps.act2DownloadButton01;
    }

    public static Bitmap getAct2DownloadButton02()
    {
        return ResourceBitmaps.act2DownloadButton02;
    }

    public static Bitmap getAct2FreeLabel()
    {
        return ResourceBitmaps.act2FreeLabel;
    }

    public static BitmapBackground getListLine()
    {
        return ResourceBitmaps.listLine;
    }

    public static Bitmap getIconArrow()
    {
        return ResourceBitmaps.iconArrow;
    }

    public static Bitmap getIconTypeApp()
    {
        return ResourceBitmaps.iconTypeApp;
    }

    public static Bitmap getIconTypeWeb()
    {
        return ResourceBitmaps.iconTypeWeb;
    }

    /**
     * Wraps its own decoded copy of the image behind getListBackground, so the two are separate
     * bitmaps.
     */
    public static BitmapBackground getListBackgroundState()
    {
        return ResourceBitmaps.listBackgroundState;
    }

    public static Bitmap getIconDefault()
    {
        return ResourceBitmaps.iconDefault;
    }

    public static Bitmap getListBackground()
    {
        return ResourceBitmaps.listBackground;
    }

    /**
     * Null until loadResources has run, and there is no way to override it afterwards.
     */
    public static Bitmap getListFooterBackground() {
		return listFooterBackground;
	}
    
    /**
     * Returns the banner bitmap, or null if loadResources has not run or its PNG could not be
     * decoded.
     */
    public static Bitmap getJalnedorBanner()
    {
        return ResourceBitmaps.jalnedorBanner;
    }
}
