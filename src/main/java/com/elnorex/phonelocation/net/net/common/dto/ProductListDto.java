/*
 * Body for productList that selects products by one FeatureEnum value.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

public class ProductListDto extends BaseDto {
    public FeatureEnum feature;

    /**
     * This is the only constructor, so the feature must be chosen at creation. A null is stored as
     * given.
     */
    public ProductListDto(FeatureEnum feature) {
        this.feature = feature;
    }
}
