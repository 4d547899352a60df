/*
 * A `TargetingData` view over `TargetingParams` that hides fields the current `DataRestrictions`
 * forbid. Geo values (location, city, country, zip) need `canSendGeoData`. Personal values
 * (birthday year, age, gender, keywords, user id) need `canSendUserData`. Paid status and store
 * URL pass through unconditionally. The restriction checks run on every getter call.
 */
package io.bidmachine;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.models.DataRestrictions;
import io.bidmachine.models.TargetingData;
import io.bidmachine.utils.Gender;

import java.util.Calendar;

class RestrictedTargetingData implements TargetingData {

    @NonNull
    private final TargetingParams targetingParams;
    @NonNull
    private final DataRestrictions dataRestrictions;

    /**
     * Keeps both objects by reference, so later changes to either show up in the next getter call.
     */
    RestrictedTargetingData(@NonNull DataRestrictions dataRestrictions, @NonNull TargetingParams targetingParams) {
        this.dataRestrictions = dataRestrictions;
        this.targetingParams = targetingParams;
    }

    @Nullable
    @Override
    public Integer getAge() {
        // Age comes from the already gated birthday year, so it is null whenever user data is
        // blocked. It is a plain year difference: a birth year 30 below the calendar's current
        // year gives 30, whether or not the birthday has passed yet.
        Integer birthdayYear = getBirthdayYear();
        return birthdayYear != null ? Calendar.getInstance().get(Calendar.YEAR) - birthdayYear : null;
    }

    @Nullable
    @Override
    public Location getLocation() {
        return dataRestrictions.canSendGeoData() ? targetingParams.getDeviceLocation() : null;
    }

    @Nullable
    @Override
    public Boolean getPaid() {
        // No restriction check applies here, unlike the geo and user-data getters.
        return targetingParams.getPaid();
    }

    @Nullable
    @Override
    public Integer getBirthdayYear() {
        return dataRestrictions.canSendUserData() ? targetingParams.getBirthdayYear() : null;
    }

    @Nullable
    @Override
    public String getCity() {
        return dataRestrictions.canSendGeoData() ? targetingParams.getCity() : null;
    }

    @Nullable
    @Override
    public String getCountry() {
        return dataRestrictions.canSendGeoData() ? targetingParams.getCountry() : null;
    }

    @Nullable
    @Override
    public Gender getGender() {
        return dataRestrictions.canSendUserData() ? targetingParams.getGender() : null;
    }

    @Nullable
    @Override
    public String[] getKeywords() {
        return dataRestrictions.canSendUserData() ? targetingParams.getKeywords() : null;
    }

    @Nullable
    @Override
    public String getStoreUrl() {
        // Also returned without any restriction check.
        return targetingParams.getStoreUrl();
    }

    @Nullable
    @Override
    public String getUserId() {
        return dataRestrictions.canSendUserData() ? targetingParams.getUserId() : null;
    }

    @Nullable
    @Override
    public String getZip() {
        return dataRestrictions.canSendGeoData() ? targetingParams.getZip() : null;
    }
}
