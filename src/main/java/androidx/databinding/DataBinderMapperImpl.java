// The app's generated data binding mapper: tells DataBindingUtil which binding class each layout
// has, choosing the landscape class by the root's tag where the layout has a layout-land form.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import de.quavera.dravelio.R;

/**
 * Resolves a generated binding class from two keys: the Android layout resource id that the caller
 * asks for, and the string tag on the inflated root view. The static table turns the resource id
 * into a small internal number. The switch on that number then checks the tag before it constructs
 * a binding. The class holds no instance state, so one instance can serve any number of calls; all
 * of its data is the static table filled when the class is first loaded.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers run from 1 to 70 with no gaps or repeats, one per entry in the lookup
   * table. None of them is 0, and that matters because the lookup uses 0 to mean "not found". A
   * new layout needs a new unique positive number here, a put in the static block and a case in
   * the right getDataBinder switch.
   */
  private static final int LAYOUT_BOTTOMDIALOGDEDICATEDIP = 1;
  private static final int LAYOUT_BOTTOMDIALOGOPTIONALRANGE = 2;
  private static final int LAYOUT_BOTTOMDIALOGWIFIACTIONLIST = 3;
  private static final int LAYOUT_CUSTOMSELECTDIALOGITEM = 4;
  private static final int LAYOUT_DIALOGLISTITEMICONTITLE = 5;
  private static final int LAYOUT_FRAGMENTAPPEARANCE = 6;
  private static final int LAYOUT_FRAGMENTBACKGROUND = 7;
  private static final int LAYOUT_FRAGMENTCONFIRMACCOUNT = 8;
  private static final int LAYOUT_FRAGMENTCONNECTIONCHECK = 9;
  private static final int LAYOUT_FRAGMENTCONNECTIONCHECKER = 10;
  private static final int LAYOUT_FRAGMENTCONNECTIONFEATURES = 11;
  private static final int LAYOUT_FRAGMENTCONTROLLOCATION = 12;
  private static final int LAYOUT_FRAGMENTCOUNTDOWN = 13;
  private static final int LAYOUT_FRAGMENTCRMARTICLE = 14;
  private static final int LAYOUT_FRAGMENTCRMARTICLELIST = 15;
  private static final int LAYOUT_FRAGMENTFIXLOCATION = 16;
  private static final int LAYOUT_FRAGMENTINFO = 17;
  private static final int LAYOUT_FRAGMENTLAUNCH = 18;
  private static final int LAYOUT_FRAGMENTLOADINGSPINNER = 19;
  private static final int LAYOUT_FRAGMENTLOGIN = 20;
  private static final int LAYOUT_FRAGMENTMAIN = 21;
  private static final int LAYOUT_FRAGMENTOPTIONSDIALOG = 22;
  private static final int LAYOUT_FRAGMENTOUTDATED = 23;
  private static final int LAYOUT_FRAGMENTPAYWALL = 24;
  private static final int LAYOUT_FRAGMENTPRIVACY = 25;
  private static final int LAYOUT_FRAGMENTRECOVERCHANGEPASSWORD = 26;
  private static final int LAYOUT_FRAGMENTRECOVERWITHMAIL = 27;
  private static final int LAYOUT_FRAGMENTSETTINGSNEW = 28;
  private static final int LAYOUT_FRAGMENTSTATUSCONNECTION = 29;
  private static final int LAYOUT_FRAGMENTSTATUSCONNECTIONNEW = 30;
  private static final int LAYOUT_FRAGMENTTARGETSELECTIONLISTTAB = 31;
  private static final int LAYOUT_FRAGMENTTRIAL = 32;
  private static final int LAYOUT_FRAGMENTTVPIN = 33;
  private static final int LAYOUT_FRAGMENTUPGRADE = 34;
  private static final int LAYOUT_FRAGMENTUPGRADEALLPLANS = 35;
  private static final int LAYOUT_FRAGMENTUPGRADECHOOSEPLAN = 36;
  private static final int LAYOUT_FRAGMENTUPGRADEMESSAGE = 37;
  private static final int LAYOUT_FRAGMENTUPGRADEPROMOTEDPLAN = 38;
  private static final int LAYOUT_FRAGMENTWEBAPPACTIVATION = 39;
  private static final int LAYOUT_FRAGMENTWELCOME = 40;
  private static final int LAYOUT_FRAGMENTWIFI = 41;
  private static final int LAYOUT_INAPPARTICLE = 42;
  /**
   * This number has a case only in the View[] overload, not in the single-View switch. A
   * single-view request for this layout with a non-null tag falls out of that switch and returns
   * null.
   */
  private static final int LAYOUT_LAYOUTCG8BUTTON = 43;
  private static final int LAYOUT_LAYOUTCONNECTIONSWITCH = 44;
  private static final int LAYOUT_LAYOUTCRMLISTITEMARTICLE = 45;
  private static final int LAYOUT_LAYOUTDEBUGITEM = 46;
  private static final int LAYOUT_LAYOUTPRODUCTBUTTONBIG = 47;
  private static final int LAYOUT_LAYOUTPRODUCTBUTTONNEW = 48;
  private static final int LAYOUT_LAYOUTRATEMEBODY = 49;
  private static final int LAYOUT_LAYOUTSELECTDIALOGITEM = 50;
  private static final int LAYOUT_LAYOUTSETTINGSDEDICATEDIP = 51;
  private static final int LAYOUT_LAYOUTSETTINGSKEYVALUEENTRY = 52;
  private static final int LAYOUT_LAYOUTSETTINGSKEYVALUEWITHCONTENTMENUENTRY = 53;
  private static final int LAYOUT_LAYOUTSETTINGSLISTBASEITEM = 54;
  private static final int LAYOUT_LAYOUTSETTINGSLISTBASEITEMNEW = 55;
  private static final int LAYOUT_LAYOUTSETTINGSLISTITEMSWITCH = 56;
  private static final int LAYOUT_LAYOUTSETTINGSSINGLETITLE = 57;
  private static final int LAYOUT_LAYOUTSETTINGSTITLEDETAIL = 58;
  private static final int LAYOUT_LAYOUTSPLITTUNNELAPPITEM = 59;
  private static final int LAYOUT_LAYOUTSPLITTUNNELLISTITEMAPP = 60;
  private static final int LAYOUT_LAYOUTSPLITTUNNELSINGLETITLE = 61;
  private static final int LAYOUT_LAYOUTTARGETSELECTIONLISTITEMHEADLINE = 62;
  private static final int LAYOUT_LAYOUTTARGETSELECTIONLISTITEMSIMPLE = 63;
  private static final int LAYOUT_LAYOUTWIFICATEGORYITEM = 64;
  private static final int LAYOUT_LAYOUTWIFIINFORMATIONITEM = 65;
  private static final int LAYOUT_LAYOUTWIFIITEM = 66;
  private static final int LAYOUT_LAYOUTWIFIKEYVALUEITEM = 67;
  private static final int LAYOUT_LAYOUTWIFISWITCHITEM = 68;
  private static final int LAYOUT_VIEWNORMALTAB = 69;
  /**
   * The highest internal number, 70, equals the number of constants above and the initial capacity
   * of the lookup table.
   */
  private static final int LAYOUT_WEBAPPACTIVATION = 70;
  /**
   * Maps R.layout resource ids, which are large and scattered, to the compact numbers above so the
   * switches can use dense integer cases. The capacity of 70 matches the number of puts in the
   * static block, so filling it does not need to grow the arrays. SparseIntArray.get returns 0 for
   * a key it does not hold, and both getDataBinder methods rely on that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(70);

  static {
    // Runs once when the class is initialised, before either getDataBinder can read the table.
    // Each R.layout id appears once. A repeated put for the same resource id would silently
    // replace the earlier number rather than fail.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_dialog_dedicated_ip, LAYOUT_BOTTOMDIALOGDEDICATEDIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_dialog_optional_range, LAYOUT_BOTTOMDIALOGOPTIONALRANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_dialog_wifi_action_list, LAYOUT_BOTTOMDIALOGWIFIACTIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_select_dialog_item, LAYOUT_CUSTOMSELECTDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_list_item_icon_title, LAYOUT_DIALOGLISTITEMICONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appearance, LAYOUT_FRAGMENTAPPEARANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_background, LAYOUT_FRAGMENTBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_confirm_account, LAYOUT_FRAGMENTCONFIRMACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection_check, LAYOUT_FRAGMENTCONNECTIONCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection_checker, LAYOUT_FRAGMENTCONNECTIONCHECKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection_features, LAYOUT_FRAGMENTCONNECTIONFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_control_location, LAYOUT_FRAGMENTCONTROLLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_countdown, LAYOUT_FRAGMENTCOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crm_article, LAYOUT_FRAGMENTCRMARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crm_article_list, LAYOUT_FRAGMENTCRMARTICLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fix_location, LAYOUT_FRAGMENTFIXLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_launch, LAYOUT_FRAGMENTLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_loading_spinner, LAYOUT_FRAGMENTLOADINGSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_options_dialog, LAYOUT_FRAGMENTOPTIONSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_outdated, LAYOUT_FRAGMENTOUTDATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_paywall, LAYOUT_FRAGMENTPAYWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recover_change_password, LAYOUT_FRAGMENTRECOVERCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recover_with_mail, LAYOUT_FRAGMENTRECOVERWITHMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_new, LAYOUT_FRAGMENTSETTINGSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_status_connection, LAYOUT_FRAGMENTSTATUSCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_status_connection_new, LAYOUT_FRAGMENTSTATUSCONNECTIONNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_target_selection_list_tab, LAYOUT_FRAGMENTTARGETSELECTIONLISTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trial, LAYOUT_FRAGMENTTRIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tvpin, LAYOUT_FRAGMENTTVPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upgrade, LAYOUT_FRAGMENTUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upgrade_all_plans, LAYOUT_FRAGMENTUPGRADEALLPLANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upgrade_choose_plan, LAYOUT_FRAGMENTUPGRADECHOOSEPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upgrade_message, LAYOUT_FRAGMENTUPGRADEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upgrade_promoted_plan, LAYOUT_FRAGMENTUPGRADEPROMOTEDPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_app_activation, LAYOUT_FRAGMENTWEBAPPACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wifi, LAYOUT_FRAGMENTWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.in_app_article, LAYOUT_INAPPARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cg8_button, LAYOUT_LAYOUTCG8BUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_connection_switch, LAYOUT_LAYOUTCONNECTIONSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_crm_list_item_article, LAYOUT_LAYOUTCRMLISTITEMARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_debug_item, LAYOUT_LAYOUTDEBUGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_product_button_big, LAYOUT_LAYOUTPRODUCTBUTTONBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_product_button_new, LAYOUT_LAYOUTPRODUCTBUTTONNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rate_me_body, LAYOUT_LAYOUTRATEMEBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_select_dialog_item, LAYOUT_LAYOUTSELECTDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings_dedicated_ip, LAYOUT_LAYOUTSETTINGSDEDICATEDIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings_key_value_entry, LAYOUT_LAYOUTSETTINGSKEYVALUEENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings_key_value_with_content_menu_entry, LAYOUT_LAYOUTSETTINGSKEYVALUEWITHCONTENTMENUENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings_list_base_item, LAYOUT_LAYOUTSETTINGSLISTBASEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings_list_base_item_new, LAYOUT_LAYOUTSETTINGSLISTBASEITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings_list_item_switch, LAYOUT_LAYOUTSETTINGSLISTITEMSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings_single_title, LAYOUT_LAYOUTSETTINGSSINGLETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings_title_detail, LAYOUT_LAYOUTSETTINGSTITLEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_splittunnel_appitem, LAYOUT_LAYOUTSPLITTUNNELAPPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_splittunnel_listitem_app, LAYOUT_LAYOUTSPLITTUNNELLISTITEMAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_splittunnel_single_title, LAYOUT_LAYOUTSPLITTUNNELSINGLETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_target_selection_listitem_headline, LAYOUT_LAYOUTTARGETSELECTIONLISTITEMHEADLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_target_selection_listitem_simple, LAYOUT_LAYOUTTARGETSELECTIONLISTITEMSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_wifi_category_item, LAYOUT_LAYOUTWIFICATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_wifi_information_item, LAYOUT_LAYOUTWIFIINFORMATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_wifi_item, LAYOUT_LAYOUTWIFIITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_wifi_key_value_item, LAYOUT_LAYOUTWIFIKEYVALUEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_wifi_switch_item, LAYOUT_LAYOUTWIFISWITCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_normal_tab, LAYOUT_VIEWNORMALTAB);
    // Last of the 70 puts. Every constant declared above has exactly one entry, including the
    // layouts whose switch case only throws and the one handled only by the View[] overload.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_app_activation, LAYOUT_WEBAPPACTIVATION);
  }

  /**
   * The class keeps no fields, so the constructor has nothing to set up. Every lookup reads the
   * static table.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Single-root path. It returns a new binding when layoutId is known and the root's tag matches
   * an accepted form. It returns null when layoutId is not in the table, or when the number has no
   * case in this switch (only LAYOUT_LAYOUTCG8BUTTON). It throws when the tag is missing or does
   * not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, the SparseIntArray default, and that value is what the
    // check below uses to pass the layout up as not handled. Example: R.layout.fragment_countdown
    // yields 13, while an id from another module's layout yields 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers are valid, because the table never stores 0 or a negative value. This
    // test is what separates "not this mapper's layout" (null) from "this mapper's layout with a
    // bad tag" (exception).
    if (localizedLayoutId > 0) {
      // The tag on the root view is what tells the layout's variants apart. It is read once and
      // reused for every comparison in the chosen case.
      final Object tag = view.getTag();
      // This check runs before the switch, so a null tag throws RuntimeException even for a number
      // the switch has no case for. For example, LAYOUT_LAYOUTCG8BUTTON with a null tag throws
      // here instead of returning null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws. No case falls through to another, because
      // every branch ends in return or throw. Only a number with no case at all leaves the switch
      // and reaches the final return null.
      switch (localizedLayoutId) {
        // The pattern for a layout with one form: the tag must equal the exact string
        // "layout/<name>_0", or an IllegalArgumentException reports the tag it received. The
        // comparison is written constant.equals(tag), so a tag that is not a String simply fails
        // the match instead of causing a cast error.
        case LAYOUT_BOTTOMDIALOGDEDICATEDIP: {
          if ("layout/bottom_dialog_dedicated_ip_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.BottomDialogDedicatedIpBindingImpl(component, view);
          }
          // The message embeds the tag through string concatenation, so a non-String tag shows up
          // here through its toString.
          throw new IllegalArgumentException("The tag for bottom_dialog_dedicated_ip is invalid. Received: " + tag);
        }
        case LAYOUT_BOTTOMDIALOGOPTIONALRANGE: {
          if ("layout/bottom_dialog_optional_range_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.BottomDialogOptionalRangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_dialog_optional_range is invalid. Received: " + tag);
        }
        case LAYOUT_BOTTOMDIALOGWIFIACTIONLIST: {
          if ("layout/bottom_dialog_wifi_action_list_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.BottomDialogWifiActionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_dialog_wifi_action_list is invalid. Received: " + tag);
        }
        case LAYOUT_CUSTOMSELECTDIALOGITEM: {
          if ("layout/custom_select_dialog_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.CustomSelectDialogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_select_dialog_item is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGLISTITEMICONTITLE: {
          if ("layout/dialog_list_item_icon_title_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.DialogListItemIconTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_list_item_icon_title is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTAPPEARANCE: {
          if ("layout/fragment_appearance_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentAppearanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appearance is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTBACKGROUND: {
          if ("layout/fragment_background_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentBackgroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_background is invalid. Received: " + tag);
        }
        // The pattern for a layout with a landscape form. Both forms share one R.layout id, so the
        // internal number cannot tell them apart; only the root's tag can. "layout/..." selects
        // the default binding and "layout-land/..." selects the Land binding.
        case LAYOUT_FRAGMENTCONFIRMACCOUNT: {
          if ("layout/fragment_confirm_account_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentConfirmAccountBindingImpl(component, view);
          }
          // Reached only when the default tag did not match. Example: the tag
          // "layout-land/fragment_confirm_account_0" fails the "layout/" test above, matches here,
          // and produces FragmentConfirmAccountBindingLandImpl.
          if ("layout-land/fragment_confirm_account_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentConfirmAccountBindingLandImpl(component, view);
          }
          // Any other tag, including one that names a different layout or qualifier, ends here. A
          // further resource variant of this layout would need its own tag test placed before this
          // throw.
          throw new IllegalArgumentException("The tag for fragment_confirm_account is invalid. Received: " + tag);
        }
        // This case compares the tag against nothing, so every non-null tag for
        // fragment_connection_check ends in IllegalArgumentException. A null tag has already
        // thrown RuntimeException above. No binding is ever constructed for this layout on this
        // path.
        case LAYOUT_FRAGMENTCONNECTIONCHECK: {
          throw new IllegalArgumentException("The tag for fragment_connection_check is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCONNECTIONCHECKER: {
          if ("layout/fragment_connection_checker_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentConnectionCheckerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connection_checker is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCONNECTIONFEATURES: {
          if ("layout/fragment_connection_features_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentConnectionFeaturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connection_features is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCONTROLLOCATION: {
          if ("layout/fragment_control_location_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentControlLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_control_location is invalid. Received: " + tag);
        }
        // Landscape-capable like fragment_confirm_account. Trace: layoutId
        // R.layout.fragment_countdown gives 13 from the table. The tag
        // "layout/fragment_countdown_0" returns FragmentCountdownBindingImpl, the tag
        // "layout-land/fragment_countdown_0" returns FragmentCountdownBindingLandImpl, and a tag
        // such as "layout/fragment_countdown_1" throws.
        case LAYOUT_FRAGMENTCOUNTDOWN: {
          if ("layout/fragment_countdown_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentCountdownBindingImpl(component, view);
          }
          if ("layout-land/fragment_countdown_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentCountdownBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_countdown is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCRMARTICLE: {
          if ("layout/fragment_crm_article_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentCrmArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_crm_article is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCRMARTICLELIST: {
          if ("layout/fragment_crm_article_list_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentCrmArticleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_crm_article_list is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTFIXLOCATION: {
          if ("layout/fragment_fix_location_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentFixLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fix_location is invalid. Received: " + tag);
        }
        // The binding class for this layout sits in a different package from most others in this
        // switch. The package in each new expression is fixed per layout and has to match the
        // generated class exactly, or this file will not compile.
        case LAYOUT_FRAGMENTINFO: {
          if ("layout/fragment_info_0".equals(tag)) {
            return new de.quavera.dravelio.view.info.FragmentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTLAUNCH: {
          if ("layout/fragment_launch_0".equals(tag)) {
            return new de.quavera.dravelio.view.launch.FragmentLaunchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_launch is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTLOADINGSPINNER: {
          if ("layout/fragment_loading_spinner_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentLoadingSpinnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loading_spinner is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new de.quavera.dravelio.view.login.FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new de.quavera.dravelio.view.main.FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        // A single-form layout whose binding lives in a nested package. The choice of package does
        // not change the matching rule.
        case LAYOUT_FRAGMENTOPTIONSDIALOG: {
          if ("layout/fragment_options_dialog_0".equals(tag)) {
            return new de.quavera.dravelio.view.targetselection.optionsdialog.FragmentOptionsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_options_dialog is invalid. Received: " + tag);
        }
        // Landscape-capable. Both the default and Land bindings come from the same package, and
        // the tag prefix alone chooses between them.
        case LAYOUT_FRAGMENTOUTDATED: {
          if ("layout/fragment_outdated_0".equals(tag)) {
            return new de.quavera.dravelio.view.outdated.FragmentOutdatedBindingImpl(component, view);
          }
          if ("layout-land/fragment_outdated_0".equals(tag)) {
            return new de.quavera.dravelio.view.outdated.FragmentOutdatedBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_outdated is invalid. Received: " + tag);
        }
        // Landscape-capable, with the same two-tag test. The default tag is checked first, but the
        // order does not change the result because the two strings can never both equal one tag.
        case LAYOUT_FRAGMENTPAYWALL: {
          if ("layout/fragment_paywall_0".equals(tag)) {
            return new de.quavera.dravelio.view.upgraderequired.FragmentPaywallBindingImpl(component, view);
          }
          if ("layout-land/fragment_paywall_0".equals(tag)) {
            return new de.quavera.dravelio.view.upgraderequired.FragmentPaywallBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_paywall is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTPRIVACY: {
          if ("layout/fragment_privacy_0".equals(tag)) {
            return new de.quavera.dravelio.view.privacy.FragmentPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
        }
        // Throw-only case, like fragment_connection_check. Any non-null tag for
        // fragment_recover_change_password produces an IllegalArgumentException that names the
        // tag.
        case LAYOUT_FRAGMENTRECOVERCHANGEPASSWORD: {
          throw new IllegalArgumentException("The tag for fragment_recover_change_password is invalid. Received: " + tag);
        }
        // Throw-only case. For fragment_recover_with_mail, no tag value leads to a binding.
        case LAYOUT_FRAGMENTRECOVERWITHMAIL: {
          throw new IllegalArgumentException("The tag for fragment_recover_with_mail is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTSETTINGSNEW: {
          if ("layout/fragment_settings_new_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentSettingsNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_new is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTSTATUSCONNECTION: {
          if ("layout/fragment_status_connection_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentStatusConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_status_connection is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTSTATUSCONNECTIONNEW: {
          if ("layout/fragment_status_connection_new_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentStatusConnectionNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_status_connection_new is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTTARGETSELECTIONLISTTAB: {
          if ("layout/fragment_target_selection_list_tab_0".equals(tag)) {
            return new de.quavera.dravelio.view.targetselection.tab.FragmentTargetSelectionListTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_target_selection_list_tab is invalid. Received: " + tag);
        }
        // Landscape-capable, with its default and Land bindings in the same package as the generic
        // bindings.
        case LAYOUT_FRAGMENTTRIAL: {
          if ("layout/fragment_trial_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentTrialBindingImpl(component, view);
          }
          if ("layout-land/fragment_trial_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentTrialBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trial is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTTVPIN: {
          if ("layout/fragment_tvpin_0".equals(tag)) {
            return new de.quavera.dravelio.view.tvpin.FragmentTvpinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tvpin is invalid. Received: " + tag);
        }
        // Landscape-capable. The tag prefix decides between FragmentUpgradeBindingImpl and
        // FragmentUpgradeBindingLandImpl.
        case LAYOUT_FRAGMENTUPGRADE: {
          if ("layout/fragment_upgrade_0".equals(tag)) {
            return new de.quavera.dravelio.view.upgrade.FragmentUpgradeBindingImpl(component, view);
          }
          if ("layout-land/fragment_upgrade_0".equals(tag)) {
            return new de.quavera.dravelio.view.upgrade.FragmentUpgradeBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upgrade is invalid. Received: " + tag);
        }
        // Throw-only case. Any non-null tag for fragment_upgrade_all_plans ends in
        // IllegalArgumentException.
        case LAYOUT_FRAGMENTUPGRADEALLPLANS: {
          throw new IllegalArgumentException("The tag for fragment_upgrade_all_plans is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTUPGRADECHOOSEPLAN: {
          if ("layout/fragment_upgrade_choose_plan_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentUpgradeChoosePlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upgrade_choose_plan is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTUPGRADEMESSAGE: {
          if ("layout/fragment_upgrade_message_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentUpgradeMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upgrade_message is invalid. Received: " + tag);
        }
        // Throw-only case for fragment_upgrade_promoted_plan, which has no accepted tag.
        case LAYOUT_FRAGMENTUPGRADEPROMOTEDPLAN: {
          throw new IllegalArgumentException("The tag for fragment_upgrade_promoted_plan is invalid. Received: " + tag);
        }
        // Throw-only case. fragment_web_app_activation is distinct from web_app_activation further
        // down; each has its own internal number and its own throw.
        case LAYOUT_FRAGMENTWEBAPPACTIVATION: {
          throw new IllegalArgumentException("The tag for fragment_web_app_activation is invalid. Received: " + tag);
        }
        // The last landscape-capable layout in the switch. The same two-step test applies: the
        // "layout/" tag first, then the "layout-land/" tag, then the throw.
        case LAYOUT_FRAGMENTWELCOME: {
          if ("layout/fragment_welcome_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentWelcomeBindingImpl(component, view);
          }
          if ("layout-land/fragment_welcome_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentWelcomeBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTWIFI: {
          if ("layout/fragment_wifi_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.FragmentWifiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi is invalid. Received: " + tag);
        }
        // Throw-only case. The case for number 43 is skipped right after this and jumps to 44,
        // which is why a single-view request for LAYOUT_LAYOUTCG8BUTTON leaves the switch.
        case LAYOUT_INAPPARTICLE: {
          throw new IllegalArgumentException("The tag for in_app_article is invalid. Received: " + tag);
        }
        // Resumes at 44. The order of the cases does not affect which one runs, since switch
        // dispatches on the value.
        case LAYOUT_LAYOUTCONNECTIONSWITCH: {
          if ("layout/layout_connection_switch_0".equals(tag)) {
            return new de.quavera.dravelio.view.components.connection_switch.LayoutConnectionSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_connection_switch is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTCRMLISTITEMARTICLE: {
          if ("layout/layout_crm_list_item_article_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutCrmListItemArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_crm_list_item_article is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTDEBUGITEM: {
          if ("layout/layout_debug_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutDebugItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_debug_item is invalid. Received: " + tag);
        }
        // Throw-only case. layout_product_button_big has no accepted tag, unlike
        // layout_product_button_new below, which has one.
        case LAYOUT_LAYOUTPRODUCTBUTTONBIG: {
          throw new IllegalArgumentException("The tag for layout_product_button_big is invalid. Received: " + tag);
        }
        // Single-form layout with its binding in the shared databinding package.
        case LAYOUT_LAYOUTPRODUCTBUTTONNEW: {
          if ("layout/layout_product_button_new_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutProductButtonNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_product_button_new is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTRATEMEBODY: {
          if ("layout/layout_rate_me_body_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutRateMeBodyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_rate_me_body is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSELECTDIALOGITEM: {
          if ("layout/layout_select_dialog_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSelectDialogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_select_dialog_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGSDEDICATEDIP: {
          if ("layout/layout_settings_dedicated_ip_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSettingsDedicatedIpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings_dedicated_ip is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGSKEYVALUEENTRY: {
          if ("layout/layout_settings_key_value_entry_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSettingsKeyValueEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings_key_value_entry is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGSKEYVALUEWITHCONTENTMENUENTRY: {
          if ("layout/layout_settings_key_value_with_content_menu_entry_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSettingsKeyValueWithContentMenuEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings_key_value_with_content_menu_entry is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGSLISTBASEITEM: {
          if ("layout/layout_settings_list_base_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSettingsListBaseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings_list_base_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGSLISTBASEITEMNEW: {
          if ("layout/layout_settings_list_base_item_new_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSettingsListBaseItemNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings_list_base_item_new is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGSLISTITEMSWITCH: {
          if ("layout/layout_settings_list_item_switch_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSettingsListItemSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings_list_item_switch is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGSSINGLETITLE: {
          if ("layout/layout_settings_single_title_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSettingsSingleTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings_single_title is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGSTITLEDETAIL: {
          if ("layout/layout_settings_title_detail_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSettingsTitleDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings_title_detail is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSPLITTUNNELAPPITEM: {
          if ("layout/layout_splittunnel_appitem_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSplittunnelAppitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_splittunnel_appitem is invalid. Received: " + tag);
        }
        // The binding class is in a split-tunnel view package, while the neighbouring
        // layout_splittunnel_appitem and layout_splittunnel_single_title bindings are in the
        // shared databinding package.
        case LAYOUT_LAYOUTSPLITTUNNELLISTITEMAPP: {
          if ("layout/layout_splittunnel_listitem_app_0".equals(tag)) {
            return new de.quavera.dravelio.view.splittunnel.LayoutSplittunnelListitemAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_splittunnel_listitem_app is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSPLITTUNNELSINGLETITLE: {
          if ("layout/layout_splittunnel_single_title_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutSplittunnelSingleTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_splittunnel_single_title is invalid. Received: " + tag);
        }
        // Both target-selection list item layouts, this one and the next, have bindings in the
        // same tab package as fragment_target_selection_list_tab.
        case LAYOUT_LAYOUTTARGETSELECTIONLISTITEMHEADLINE: {
          if ("layout/layout_target_selection_listitem_headline_0".equals(tag)) {
            return new de.quavera.dravelio.view.targetselection.tab.LayoutTargetSelectionListitemHeadlineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_target_selection_listitem_headline is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTTARGETSELECTIONLISTITEMSIMPLE: {
          if ("layout/layout_target_selection_listitem_simple_0".equals(tag)) {
            return new de.quavera.dravelio.view.targetselection.tab.LayoutTargetSelectionListitemSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_target_selection_listitem_simple is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTWIFICATEGORYITEM: {
          if ("layout/layout_wifi_category_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutWifiCategoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_wifi_category_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTWIFIINFORMATIONITEM: {
          if ("layout/layout_wifi_information_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutWifiInformationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_wifi_information_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTWIFIITEM: {
          if ("layout/layout_wifi_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutWifiItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_wifi_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTWIFIKEYVALUEITEM: {
          if ("layout/layout_wifi_key_value_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutWifiKeyValueItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_wifi_key_value_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTWIFISWITCHITEM: {
          if ("layout/layout_wifi_switch_item_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutWifiSwitchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_wifi_switch_item is invalid. Received: " + tag);
        }
        // Last case in this switch that can return a binding. It follows the same exact
        // "layout/<name>_0" tag rule.
        case LAYOUT_VIEWNORMALTAB: {
          if ("layout/view_normal_tab_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.ViewNormalTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_normal_tab is invalid. Received: " + tag);
        }
        // Throw-only case. Any non-null tag for web_app_activation ends in
        // IllegalArgumentException.
        case LAYOUT_WEBAPPACTIVATION: {
          throw new IllegalArgumentException("The tag for web_app_activation is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is not in the table (lookup gave 0), or for the one number with no
    // case in this switch. In both cases the tag was either never read, or was non-null and never
    // compared.
    return null;
  }

  /**
   * Multi-root path. The caller passes the inflated root views as an array, and only layouts whose
   * binding takes a View[] are handled here. Every other known layout, and every unknown one,
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before the lookup, so a null or empty array returns null even for a known layout id
    // and never throws. Without this check, views[0] below would fail on an empty array.
    if (views == null || views.length == 0) {
      return null;
    }
    // The same table as the single-view overload, so an unknown layoutId again yields 0 and leads
    // to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first root's tag is read. Tags on the other views in the array are not inspected
      // here.
      final Object tag = views[0].getTag();
      // A missing tag on views[0] throws even when the number has no case below. For example,
      // fragment_main with an untagged first view throws rather than returning null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only one layout, layout_cg8_button, has a case here. Any other positive number, such as 21
      // for fragment_main, leaves the switch and returns null.
      switch (localizedLayoutId) {
        // The whole views array is passed to the binding's constructor, not just views[0]. The tag
        // must equal exactly "layout/layout_cg8_button_0".
        case LAYOUT_LAYOUTCG8BUTTON: {
          if ("layout/layout_cg8_button_0".equals(tag)) {
            return new de.quavera.dravelio.databinding.LayoutCg8ButtonBindingImpl(component, views);
          }
          // The same failure shape as the single-view cases: a non-null tag that does not match
          // produces IllegalArgumentException with the received tag in the message.
          throw new IllegalArgumentException("The tag for layout_cg8_button is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unknown layoutId, and for any known layout other than layout_cg8_button whose
    // first view has a non-null tag.
    return null;
  }
}
