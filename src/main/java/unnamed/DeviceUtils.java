package unnamed;

import android.nfc.NfcAdapter;

import com.eldavik.gmp.yueryuan.commonlib.base.BaseApplication;

/**
 * Device features reported to the service.
 */
public class DeviceUtils {

    /**
     * True when the device has NFC and it is switched on.
     */
    public static boolean isNfcEnabled() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(BaseApplication.getContext());
        return adapter != null && adapter.isEnabled();
    }
}
