/*
 * Supplies the text that the upgrade screens place around prices and in the feature showcase, one
 * String per method.
 */
package de.quavera.dravelio.view.upgrade;

public interface UpgradeResourceProvider {

    String getPerMonth();
    String getPerYear();
    String getPerDay();
    String getPerWeek();
    /**
     * The products adapter in UpgradeFragment_v2d puts this before the yearly price and getPerYear
     * after it.
     */
    String getBilled();
    String getRecoveringString();

    String getProductFeatureShowcaseTitle();
    String getProductFeatureUnlimitedBandwidth();
    String getProductFeatureServerNumber();
    String getProductFeatureCountries();
    String getProductFeatureMaxDevices();
    String getProductFeatureNoLogs();
    String getProductFeatureMadeIn();
    String getProductFeatureSecurityAndEncryption();
    String getProductFeatureDnsAndIpLeakProtection();
    String getProductFeatureWifiAndCelular();
    String getProductFeatureContentAccess();
    String getProductFeatureMoneyBackGuarantee();

}
