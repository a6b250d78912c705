/*
 * Supplies the module's product group to Dagger and fails with a NullPointerException if the
 * module holds null; proxyGroup calls the module directly without that check.
 */
package de.quavera.dravelio.view.upgrade.product_groups;

import dravelio.cgapi.CgApiProductGroup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductGroupPage_Module_GroupFactory implements Factory<CgApiProductGroup> {
  private final ProductGroupPage.Module module;

  public ProductGroupPage_Module_GroupFactory(ProductGroupPage.Module module) {
    this.module = module;
  }

  @Override
  public CgApiProductGroup get() {
    return Preconditions.checkNotNull(
        module.group(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each factory is bound to one module and so to one group; every get returns that same group.
   */
  public static Factory<CgApiProductGroup> create(ProductGroupPage.Module module) {
    return new ProductGroupPage_Module_GroupFactory(module);
  }

  public static CgApiProductGroup proxyGroup(ProductGroupPage.Module instance) {
    return instance.group();
  }
}
