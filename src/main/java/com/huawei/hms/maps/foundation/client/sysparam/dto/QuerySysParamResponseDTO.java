package com.huawei.hms.maps.foundation.client.sysparam.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import java.util.List;

/**
 * Answer of the system parameter query
 */
public class QuerySysParamResponseDTO extends BaseResponseDTO {
    private List<SystemParamDTO> systemParams;

    public List<SystemParamDTO> getSystemParams() {
        return systemParams;
    }

    public void setSystemParams(List<SystemParamDTO> systemParams) {
        this.systemParams = systemParams;
    }
}
