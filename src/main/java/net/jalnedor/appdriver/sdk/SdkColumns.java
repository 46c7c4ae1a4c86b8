/*
 * Class that cannot be instantiated and offers only the constants inherited from BaseColumns.
 */
package net.jalnedor.appdriver.sdk;

import android.provider.BaseColumns;

public final class SdkColumns implements BaseColumns {
    private SdkColumns() {}
}
