package evsano.tempertechno.multiplephotoblender.TemperTechno_Splash;

/**
 * Audience Network placement ids used by the screens' native and interstitial ads.
 */
public class AdPlacementIds {
    public static String nativeId = "stand-in-native-placement";
    public static String interstitialId = "stand-in-interstitial-placement";
}
