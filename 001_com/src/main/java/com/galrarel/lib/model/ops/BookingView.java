/*
 * Carries a flat set of values for one record. Callers fill it through setters and read it back
 * through getters, and no logic joins any two fields. Every field is a reference type and there is
 * no constructor, so each field starts null and its getter returns null until its setter runs.
 * Amounts, flags, dates and identifiers are mostly kept as String, with a few Integer values and
 * one Boolean, so any arithmetic, comparison or parsing happens in the caller. Each accessor
 * touches only its own field, so setters may be called in any order.
 */
package com.galrarel.lib.model.ops;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one. That constructor
 * plus a get/set pair for every field is the shape that bean-style binders and mappers fill by
 * reflection. Unlike Shift in the same package, this class does not implement Serializable, so
 * writing an instance through Java object serialization throws NotSerializableException.
 */
public class BookingView {


	/**
	 * Identifiers are held as String, so ordering them compares characters rather than numbers:
	 * under String.compareTo, "10" sorts before "9".
	 */
	private String bkg_id;
	private String isPromoter;
	private String isFlexxi;
	private String bcb_id;
	private String bkg_booking_id;
	/**
	 * Date and time values arrive as plain text and no format is enforced here. Whatever parses
	 * them decides the format, and a null or empty value reaches that parser unchanged.
	 */
	private String bkg_modified_on;
	private String bkg_pickup_address;
	private String bkg_drop_address;
	private String bkg_create_date;
	private String bkg_reconfirm_flag;
	private String bkg_user_name;
	/**
	 * String-typed distances, counts and amounts hold whatever text the setter received. Turning
	 * one into a number means parsing it, and Integer.parseInt on null or "" throws
	 * NumberFormatException.
	 */
	private String bkg_trip_distance;
	private String bkg_status;
	private String bkg_no_person;
	private String bkg_user_lname;
	private String bkg_pickup_date;
	private String bkg_country_code;
	private String bkg_night_pickup_included;
	private String bkg_night_drop_included;
	/**
	 * A String amount can carry a fraction such as "12.5", which Integer.parseInt rejects while
	 * BigDecimal or Double parsing keeps it.
	 */
	private String bkg_rate_per_km_extra;
	private String bkg_extra_charge;
	private String bkg_toll_tax;
	private String bkg_state_tax;
	private String bkg_extra_toll_tax;
	/**
	 * This charge is Integer while the neighbouring charges are String, so adding them needs a
	 * conversion. With a parking charge of 200 and a toll tax of "150.5", the Integer side holds
	 * only whole numbers, and the String side must be parsed before the sum 350.5 can be formed.
	 */
	private Integer bkg_parking_charge;
	private String bkg_additional_charge;
	private String bkg_convenience_charge;
	/**
	 * Like the parking charge, this amount is a boxed Integer, so unboxing it into an int while it
	 * is still null throws NullPointerException.
	 */
	private Integer bkg_driver_allowance_amount;
	private String bkg_base_amount;
	private String bkg_service_tax;
	private String bkg_discount_amount;
	private String bkg_refund_amount;
	private String bkg_corporate_credit;
	private String quoted_vendor_amount;
	private String bkg_trip_duration;
	private String bkg_contact_no;
	private String bkg_user_email;
	private String bkg_ride_start;
	private String bkg_ride_complete;
	/**
	 * Flag-like fields such as this are String, not Boolean, so this class does not fix which text
	 * means yes; any such mapping lives with the code that fills and reads the value.
	 */
	private String bkg_is_trip_verified;
	private String btr_is_dbo_applicable;
	private String btr_is_dem_sup_misfire;
	private String bkg_escalation_status;
	/**
	 * This value and bkg_ride_complete are stored independently, and setting one never changes the
	 * other.
	 */
	private String bkg_ride_complete_old;
	private String bkg_total_amount;
	private String bkg_advance_amount;
	private String bkg_service_tax_rate;
	private String bkg_vendor_collected;
	/**
	 * bkg_vendor_amount, quoted_vendor_amount, vendor_receives and trip_vendor_ammount are
	 * separate fields with no code relating them, so changing one leaves the others as they were.
	 */
	private String bkg_vendor_amount;
	private String bkg_partner_commission;
	private String bkg_non_profit_flag;
	private String vendor_receives;
	private String bkg_cab_type;
	private String bkg_booking_type;
	private String bkg_instruction_to_driver_vendor;
	private String bkg_is_toll_tax_included;
	private String trip_completion_time;
	private String bkg_is_state_tax_included;
	private String bkg_reconfirm_id;
	private String bkg_no_show;
	/**
	 * Comparing boxed Integer values with == compares references. Autoboxed 100 == 100 holds
	 * because of the Integer cache for -128 to 127, but 1000 == 1000 may not, so equals or
	 * intValue gives the dependable comparison.
	 */
	private Integer bkg_critical_score;
	private String bpr_vnd_recmnd;
	private String bkg_critical_assignment;
	private String is_duty_slip_required;
	private String is_cng_allowed;
	private Integer bkg_driver_app_required;

	
	
	private String cab_model;
	private String show_total_amount;
	private String brt_pickup_datetime;
	private String brt_trip_duration;
	private String is_agent;
	private String is_assured;
	/**
	 * bpr_trip_otp_required is Integer while other required-style flags such as
	 * is_duty_slip_required are String, so one group is tested as a number and the other as text.
	 */
	private Integer bpr_trip_otp_required;
	private String is_biddable;
	private String trip_vendor_ammount;
	private String bcb_assign_mode;
	private String vnd_id;
	private String bkg_route_name;
	/**
	 * The only Boolean field; as a wrapper it has three states, and a null value unboxed in an if
	 * condition throws NullPointerException rather than reading as false.
	 */
	private Boolean checkAccess;
	private Integer bkg_followup_active;
	private Integer gozoReceives;
	private String  bkg_gozo_amount;
	/**
	 * Integer holds whole values only, so any fraction is lost before boxing, whereas the String
	 * amount fields keep the text exactly as given.
	 */
	private Integer amt_exc_tax;
	private String bkg_due_amount;
	private String profit;
	private String infosource;
	private Integer needSupply;
	
	/**
	 * Getters return the stored reference and setters assign the argument directly. String,
	 * Integer and Boolean are immutable, so a caller holding a returned value cannot change what
	 * the object holds.
	 */
	public String getBkg_id() {
		return bkg_id;
	}
	/**
	 * Setters accept any value, including null and the empty string, without checks; passing null
	 * returns the field to its initial state.
	 */
	public void setBkg_id(String bkg_id) {
		this.bkg_id = bkg_id;
	}
	/**
	 * Bean introspection derives property names from accessor names, so getIsPromoter yields the
	 * property isPromoter and getBkg_id yields bkg_id, matching the field names.
	 */
	public String getIsPromoter() {
		return isPromoter;
	}
	public void setIsPromoter(String isPromoter) {
		this.isPromoter = isPromoter;
	}
	public String getIsFlexxi() {
		return isFlexxi;
	}
	public void setIsFlexxi(String isFlexxi) {
		this.isFlexxi = isFlexxi;
	}
	public String getBcb_id() {
		return bcb_id;
	}
	public void setBcb_id(String bcb_id) {
		this.bcb_id = bcb_id;
	}
	public String getBkg_booking_id() {
		return bkg_booking_id;
	}
	public void setBkg_booking_id(String bkg_booking_id) {
		this.bkg_booking_id = bkg_booking_id;
	}
	public String getBkg_modified_on() {
		return bkg_modified_on;
	}
	public void setBkg_modified_on(String bkg_modified_on) {
		this.bkg_modified_on = bkg_modified_on;
	}
	public String getBkg_pickup_address() {
		return bkg_pickup_address;
	}
	public void setBkg_pickup_address(String bkg_pickup_address) {
		this.bkg_pickup_address = bkg_pickup_address;
	}
	public String getBkg_drop_address() {
		return bkg_drop_address;
	}
	public void setBkg_drop_address(String bkg_drop_address) {
		this.bkg_drop_address = bkg_drop_address;
	}
	public String getBkg_create_date() {
		return bkg_create_date;
	}
	public void setBkg_create_date(String bkg_create_date) {
		this.bkg_create_date = bkg_create_date;
	}
	public String getBkg_reconfirm_flag() {
		return bkg_reconfirm_flag;
	}
	public void setBkg_reconfirm_flag(String bkg_reconfirm_flag) {
		this.bkg_reconfirm_flag = bkg_reconfirm_flag;
	}
	public String getBkg_user_name() {
		return bkg_user_name;
	}
	public void setBkg_user_name(String bkg_user_name) {
		this.bkg_user_name = bkg_user_name;
	}
	public String getBkg_trip_distance() {
		return bkg_trip_distance;
	}
	public void setBkg_trip_distance(String bkg_trip_distance) {
		this.bkg_trip_distance = bkg_trip_distance;
	}
	public String getBkg_status() {
		return bkg_status;
	}
	public void setBkg_status(String bkg_status) {
		this.bkg_status = bkg_status;
	}
	public String getBkg_no_person() {
		return bkg_no_person;
	}
	public void setBkg_no_person(String bkg_no_person) {
		this.bkg_no_person = bkg_no_person;
	}
	public String getBkg_user_lname() {
		return bkg_user_lname;
	}
	public void setBkg_user_lname(String bkg_user_lname) {
		this.bkg_user_lname = bkg_user_lname;
	}
	public String getBkg_pickup_date() {
		return bkg_pickup_date;
	}
	public void setBkg_pickup_date(String bkg_pickup_date) {
		this.bkg_pickup_date = bkg_pickup_date;
	}
	public String getBkg_country_code() {
		return bkg_country_code;
	}
	public void setBkg_country_code(String bkg_country_code) {
		this.bkg_country_code = bkg_country_code;
	}
	public String getBkg_night_pickup_included() {
		return bkg_night_pickup_included;
	}
	public void setBkg_night_pickup_included(String bkg_night_pickup_included) {
		this.bkg_night_pickup_included = bkg_night_pickup_included;
	}
	public String getBkg_night_drop_included() {
		return bkg_night_drop_included;
	}
	public void setBkg_night_drop_included(String bkg_night_drop_included) {
		this.bkg_night_drop_included = bkg_night_drop_included;
	}
	public String getBkg_rate_per_km_extra() {
		return bkg_rate_per_km_extra;
	}
	public void setBkg_rate_per_km_extra(String bkg_rate_per_km_extra) {
		this.bkg_rate_per_km_extra = bkg_rate_per_km_extra;
	}
	public String getBkg_extra_charge() {
		return bkg_extra_charge;
	}
	public void setBkg_extra_charge(String bkg_extra_charge) {
		this.bkg_extra_charge = bkg_extra_charge;
	}
	public String getBkg_toll_tax() {
		return bkg_toll_tax;
	}
	public void setBkg_toll_tax(String bkg_toll_tax) {
		this.bkg_toll_tax = bkg_toll_tax;
	}
	public String getBkg_state_tax() {
		return bkg_state_tax;
	}
	public void setBkg_state_tax(String bkg_state_tax) {
		this.bkg_state_tax = bkg_state_tax;
	}
	public String getBkg_extra_toll_tax() {
		return bkg_extra_toll_tax;
	}
	public void setBkg_extra_toll_tax(String bkg_extra_toll_tax) {
		this.bkg_extra_toll_tax = bkg_extra_toll_tax;
	}
	/**
	 * This accessor pair takes and returns Integer, so a bean mapper binding a text value here
	 * must convert it, whereas the neighbouring String accessors take text unchanged.
	 */
	public Integer getBkg_parking_charge() {
		return bkg_parking_charge;
	}
	public void setBkg_parking_charge(Integer bkg_parking_charge) {
		this.bkg_parking_charge = bkg_parking_charge;
	}
	public String getBkg_additional_charge() {
		return bkg_additional_charge;
	}
	public void setBkg_additional_charge(String bkg_additional_charge) {
		this.bkg_additional_charge = bkg_additional_charge;
	}
	public String getBkg_convenience_charge() {
		return bkg_convenience_charge;
	}
	public void setBkg_convenience_charge(String bkg_convenience_charge) {
		this.bkg_convenience_charge = bkg_convenience_charge;
	}
	public Integer getBkg_driver_allowance_amount() {
		return bkg_driver_allowance_amount;
	}
	public void setBkg_driver_allowance_amount(Integer bkg_driver_allowance_amount) {
		this.bkg_driver_allowance_amount = bkg_driver_allowance_amount;
	}
	public String getBkg_base_amount() {
		return bkg_base_amount;
	}
	public void setBkg_base_amount(String bkg_base_amount) {
		this.bkg_base_amount = bkg_base_amount;
	}
	public String getBkg_service_tax() {
		return bkg_service_tax;
	}
	public void setBkg_service_tax(String bkg_service_tax) {
		this.bkg_service_tax = bkg_service_tax;
	}
	public String getBkg_discount_amount() {
		return bkg_discount_amount;
	}
	public void setBkg_discount_amount(String bkg_discount_amount) {
		this.bkg_discount_amount = bkg_discount_amount;
	}
	public String getBkg_refund_amount() {
		return bkg_refund_amount;
	}
	public void setBkg_refund_amount(String bkg_refund_amount) {
		this.bkg_refund_amount = bkg_refund_amount;
	}
	public String getBkg_corporate_credit() {
		return bkg_corporate_credit;
	}
	public void setBkg_corporate_credit(String bkg_corporate_credit) {
		this.bkg_corporate_credit = bkg_corporate_credit;
	}
	public String getQuoted_vendor_amount() {
		return quoted_vendor_amount;
	}
	public void setQuoted_vendor_amount(String quoted_vendor_amount) {
		this.quoted_vendor_amount = quoted_vendor_amount;
	}
	public String getBkg_trip_duration() {
		return bkg_trip_duration;
	}
	public void setBkg_trip_duration(String bkg_trip_duration) {
		this.bkg_trip_duration = bkg_trip_duration;
	}
	public String getBkg_contact_no() {
		return bkg_contact_no;
	}
	public void setBkg_contact_no(String bkg_contact_no) {
		this.bkg_contact_no = bkg_contact_no;
	}
	public String getBkg_user_email() {
		return bkg_user_email;
	}
	public void setBkg_user_email(String bkg_user_email) {
		this.bkg_user_email = bkg_user_email;
	}
	public String getBkg_ride_start() {
		return bkg_ride_start;
	}
	public void setBkg_ride_start(String bkg_ride_start) {
		this.bkg_ride_start = bkg_ride_start;
	}
	public String getBkg_ride_complete() {
		return bkg_ride_complete;
	}
	public void setBkg_ride_complete(String bkg_ride_complete) {
		this.bkg_ride_complete = bkg_ride_complete;
	}
	public String getBkg_is_trip_verified() {
		return bkg_is_trip_verified;
	}
	public void setBkg_is_trip_verified(String bkg_is_trip_verified) {
		this.bkg_is_trip_verified = bkg_is_trip_verified;
	}
	public String getBtr_is_dbo_applicable() {
		return btr_is_dbo_applicable;
	}
	public void setBtr_is_dbo_applicable(String btr_is_dbo_applicable) {
		this.btr_is_dbo_applicable = btr_is_dbo_applicable;
	}
	public String getBtr_is_dem_sup_misfire() {
		return btr_is_dem_sup_misfire;
	}
	public void setBtr_is_dem_sup_misfire(String btr_is_dem_sup_misfire) {
		this.btr_is_dem_sup_misfire = btr_is_dem_sup_misfire;
	}
	public String getBkg_escalation_status() {
		return bkg_escalation_status;
	}
	public void setBkg_escalation_status(String bkg_escalation_status) {
		this.bkg_escalation_status = bkg_escalation_status;
	}
	public String getBkg_ride_complete_old() {
		return bkg_ride_complete_old;
	}
	public void setBkg_ride_complete_old(String bkg_ride_complete_old) {
		this.bkg_ride_complete_old = bkg_ride_complete_old;
	}
	public String getBkg_total_amount() {
		return bkg_total_amount;
	}
	public void setBkg_total_amount(String bkg_total_amount) {
		this.bkg_total_amount = bkg_total_amount;
	}
	public String getBkg_advance_amount() {
		return bkg_advance_amount;
	}
	public void setBkg_advance_amount(String bkg_advance_amount) {
		this.bkg_advance_amount = bkg_advance_amount;
	}
	public String getBkg_service_tax_rate() {
		return bkg_service_tax_rate;
	}
	public void setBkg_service_tax_rate(String bkg_service_tax_rate) {
		this.bkg_service_tax_rate = bkg_service_tax_rate;
	}
	public String getBkg_vendor_collected() {
		return bkg_vendor_collected;
	}
	public void setBkg_vendor_collected(String bkg_vendor_collected) {
		this.bkg_vendor_collected = bkg_vendor_collected;
	}
	public String getBkg_vendor_amount() {
		return bkg_vendor_amount;
	}
	public void setBkg_vendor_amount(String bkg_vendor_amount) {
		this.bkg_vendor_amount = bkg_vendor_amount;
	}
	public String getBkg_partner_commission() {
		return bkg_partner_commission;
	}
	public void setBkg_partner_commission(String bkg_partner_commission) {
		this.bkg_partner_commission = bkg_partner_commission;
	}
	public String getBkg_non_profit_flag() {
		return bkg_non_profit_flag;
	}
	public void setBkg_non_profit_flag(String bkg_non_profit_flag) {
		this.bkg_non_profit_flag = bkg_non_profit_flag;
	}
	public String getVendor_receives() {
		return vendor_receives;
	}
	public void setVendor_receives(String vendor_receives) {
		this.vendor_receives = vendor_receives;
	}
	public String getBkg_cab_type() {
		return bkg_cab_type;
	}
	public void setBkg_cab_type(String bkg_cab_type) {
		this.bkg_cab_type = bkg_cab_type;
	}
	public String getBkg_booking_type() {
		return bkg_booking_type;
	}
	public void setBkg_booking_type(String bkg_booking_type) {
		this.bkg_booking_type = bkg_booking_type;
	}
	public String getBkg_instruction_to_driver_vendor() {
		return bkg_instruction_to_driver_vendor;
	}
	public void setBkg_instruction_to_driver_vendor(String bkg_instruction_to_driver_vendor) {
		this.bkg_instruction_to_driver_vendor = bkg_instruction_to_driver_vendor;
	}
	public String getBkg_is_toll_tax_included() {
		return bkg_is_toll_tax_included;
	}
	public void setBkg_is_toll_tax_included(String bkg_is_toll_tax_included) {
		this.bkg_is_toll_tax_included = bkg_is_toll_tax_included;
	}
	public String getTrip_completion_time() {
		return trip_completion_time;
	}
	public void setTrip_completion_time(String trip_completion_time) {
		this.trip_completion_time = trip_completion_time;
	}
	public String getBkg_is_state_tax_included() {
		return bkg_is_state_tax_included;
	}
	public void setBkg_is_state_tax_included(String bkg_is_state_tax_included) {
		this.bkg_is_state_tax_included = bkg_is_state_tax_included;
	}
	public String getBkg_reconfirm_id() {
		return bkg_reconfirm_id;
	}
	public void setBkg_reconfirm_id(String bkg_reconfirm_id) {
		this.bkg_reconfirm_id = bkg_reconfirm_id;
	}
	public String getBkg_no_show() {
		return bkg_no_show;
	}
	public void setBkg_no_show(String bkg_no_show) {
		this.bkg_no_show = bkg_no_show;
	}
	public Integer getBkg_critical_score() {
		return bkg_critical_score;
	}
	public void setBkg_critical_score(Integer bkg_critical_score) {
		this.bkg_critical_score = bkg_critical_score;
	}
	public String getBpr_vnd_recmnd() {
		return bpr_vnd_recmnd;
	}
	public void setBpr_vnd_recmnd(String bpr_vnd_recmnd) {
		this.bpr_vnd_recmnd = bpr_vnd_recmnd;
	}
	public String getBkg_critical_assignment() {
		return bkg_critical_assignment;
	}
	public void setBkg_critical_assignment(String bkg_critical_assignment) {
		this.bkg_critical_assignment = bkg_critical_assignment;
	}
	public String getIs_duty_slip_required() {
		return is_duty_slip_required;
	}
	public void setIs_duty_slip_required(String is_duty_slip_required) {
		this.is_duty_slip_required = is_duty_slip_required;
	}
	public String getIs_cng_allowed() {
		return is_cng_allowed;
	}
	public void setIs_cng_allowed(String is_cng_allowed) {
		this.is_cng_allowed = is_cng_allowed;
	}
	/**
	 * Accessors for Integer fields return null, not 0, when the field was never set.
	 */
	public Integer getBkg_driver_app_required() {
		return bkg_driver_app_required;
	}
	public void setBkg_driver_app_required(Integer bkg_driver_app_required) {
		this.bkg_driver_app_required = bkg_driver_app_required;
	}
	public String getCab_model() {
		return cab_model;
	}
	public void setCab_model(String cab_model) {
		this.cab_model = cab_model;
	}
	public String getShow_total_amount() {
		return show_total_amount;
	}
	public void setShow_total_amount(String show_total_amount) {
		this.show_total_amount = show_total_amount;
	}
	public String getBrt_pickup_datetime() {
		return brt_pickup_datetime;
	}
	public void setBrt_pickup_datetime(String brt_pickup_datetime) {
		this.brt_pickup_datetime = brt_pickup_datetime;
	}
	public String getBrt_trip_duration() {
		return brt_trip_duration;
	}
	public void setBrt_trip_duration(String brt_trip_duration) {
		this.brt_trip_duration = brt_trip_duration;
	}
	/**
	 * With the get prefix, introspection names this property is_agent; an is-prefixed getter is
	 * recognised only for a primitive boolean, not for this String.
	 */
	public String getIs_agent() {
		return is_agent;
	}
	public void setIs_agent(String is_agent) {
		this.is_agent = is_agent;
	}
	public String getIs_assured() {
		return is_assured;
	}
	public void setIs_assured(String is_assured) {
		this.is_assured = is_assured;
	}
	public Integer getBpr_trip_otp_required() {
		return bpr_trip_otp_required;
	}
	public void setBpr_trip_otp_required(Integer bpr_trip_otp_required) {
		this.bpr_trip_otp_required = bpr_trip_otp_required;
	}
	public String getIs_biddable() {
		return is_biddable;
	}
	public void setIs_biddable(String is_biddable) {
		this.is_biddable = is_biddable;
	}
	public String getTrip_vendor_ammount() {
		return trip_vendor_ammount;
	}
	public void setTrip_vendor_ammount(String trip_vendor_ammount) {
		this.trip_vendor_ammount = trip_vendor_ammount;
	}
	public String getBcb_assign_mode() {
		return bcb_assign_mode;
	}
	public void setBcb_assign_mode(String bcb_assign_mode) {
		this.bcb_assign_mode = bcb_assign_mode;
	}
	public String getVnd_id() {
		return vnd_id;
	}
	public void setVnd_id(String vnd_id) {
		this.vnd_id = vnd_id;
	}
	public String getBkg_route_name() {
		return bkg_route_name;
	}
	public void setBkg_route_name(String bkg_route_name) {
		this.bkg_route_name = bkg_route_name;
	}
	/**
	 * The get prefix is what lets introspection see this Boolean property. JavaBeans recognises
	 * the is prefix only for primitive boolean, so an isCheckAccess getter on a Boolean would not
	 * count as the read method.
	 */
	public Boolean getCheckAccess() {
		return checkAccess;
	}
	public void setCheckAccess(Boolean checkAccess) {
		this.checkAccess = checkAccess;
	}
	public Integer getBkg_followup_active() {
		return bkg_followup_active;
	}
	public void setBkg_followup_active(Integer bkg_followup_active) {
		this.bkg_followup_active = bkg_followup_active;
	}
	public Integer getGozoReceives() {
		return gozoReceives;
	}
	public void setGozoReceives(Integer gozoReceives) {
		this.gozoReceives = gozoReceives;
	}
	public String getBkg_gozo_amount() {
		return bkg_gozo_amount;
	}
	public void setBkg_gozo_amount(String bkg_gozo_amount) {
		this.bkg_gozo_amount = bkg_gozo_amount;
	}
	public Integer getAmt_exc_tax() {
		return amt_exc_tax;
	}
	public void setAmt_exc_tax(Integer amt_exc_tax) {
		this.amt_exc_tax = amt_exc_tax;
	}
	public String getBkg_due_amount() {
		return bkg_due_amount;
	}
	public void setBkg_due_amount(String bkg_due_amount) {
		this.bkg_due_amount = bkg_due_amount;
	}
	public String getProfit() {
		return profit;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public String getInfosource() {
		return infosource;
	}
	public void setInfosource(String infosource) {
		this.infosource = infosource;
	}
	/**
	 * No equals, hashCode or toString is declared, so two instances with identical values are
	 * unequal under equals and hash by identity in sets and as map keys.
	 */
	public Integer getNeedSupply() {
		return needSupply;
	}
	/**
	 * This and every other setter are plain unsynchronised assignments, so an instance filled on
	 * one thread and read on another relies on the handoff itself, such as a lock or a concurrent
	 * queue, to publish the values.
	 */
	public void setNeedSupply(Integer needSupply) {
		this.needSupply = needSupply;
	}
	
}
