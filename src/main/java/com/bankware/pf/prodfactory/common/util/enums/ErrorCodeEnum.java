package com.bankware.pf.prodfactory.common.util.enums;

/**
 * Error codes of Product Factory, with their descriptions in Korean and English.
 */
public enum ErrorCodeEnum {

    REQUIRED_VALUE_MISSING("PFE0001", "필수 입력값이 없습니다.", "A required value is missing.");

    private final String code;
    private final String koreanDesc;
    private final String englishDesc;

    ErrorCodeEnum(String code, String koreanDesc, String englishDesc) {
        this.code = code;
        this.koreanDesc = koreanDesc;
        this.englishDesc = englishDesc;
    }

    public String getCode() {
        return code;
    }

    /**
     * @param language ISO 639 language code of the request
     * @return the Korean description for "ko", the English one otherwise
     */
    public String getDesc(String language) {
        return "ko".equals(language) ? koreanDesc : englishDesc;
    }
}
