// Stand-in for the maker's com.telrifen.core library (not served by any registry): the lambda update chain wrapper.
package com.telrifen.core.component.mp.conditions.additional.update.impl;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;

public class MpLambdaUpdateChainWrapper<T> extends LambdaUpdateChainWrapper<T> {

    public MpLambdaUpdateChainWrapper(BaseMapper<T> baseMapper) {
        super(baseMapper);
    }
}
