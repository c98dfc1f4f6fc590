package com.obvelor.mobile.folio.util.parcel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.temporal.TemporalAccessor;

/**
 * Function object that builds an OffsetDateTime from a parsed TemporalAccessor. The getName,
 * getOwner and getSignature overrides only name the wrapped method and its owner.
 */
final class OffsetDateTimeFactory extends FunctionReference implements Function1 {
    public static final OffsetDateTimeFactory instance = new OffsetDateTimeFactory();

    OffsetDateTimeFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "from";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(OffsetDateTime.class);
    }

    @Override
    public final String getSignature() {
        return "from(Lorg/threeten/bp/temporal/TemporalAccessor;)Lorg/threeten/bp/OffsetDateTime;";
    }

    @Override
    public final Object invoke(Object temporal) {
        return OffsetDateTime.from((TemporalAccessor) temporal);
    }
}
