/*
 * Fills a SearchActivity's from, type and content fields from its launch intent extras, keeping
 * each field's current value when the extra is missing.
 */
package com.midaza.badu.ui.modules.menu;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.from = substitute.getIntent().getIntExtra("extra_from", substitute.from);
    substitute.type = substitute.getIntent().getIntExtra("extra_type", substitute.type);
    // The extras bundle can be null, in which case content keeps its value instead of being read.
    substitute.content = substitute.getIntent().getExtras() == null ? substitute.content : substitute.getIntent().getExtras().getString("content", substitute.content);
  }
}
