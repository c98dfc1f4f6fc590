package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the mapper DataBindingUtil loads by name.
 * It merges the app's own mapper, which brings in the base adapters' mapper as its dependency. The
 * app's mapper is added by class name, the way feature-module mappers are, and is loaded on the
 * first lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.obvelor.mobile.folio.DataBinderMapperImpl");
  }
}
