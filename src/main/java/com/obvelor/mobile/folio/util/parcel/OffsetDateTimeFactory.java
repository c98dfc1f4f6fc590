package com.obvelor.mobile.folio.util.parcel;

import h.a0.c.l;
import h.a0.d.i_2;
import h.a0.d.u;

import k.b.a.j_2;
import k.b.a.t.e_2;

/**
 * Function object that builds a j_2 from a parsed e_2 value. The g, h and j overrides only name
 * the wrapped method and its owner.
 */
final class OffsetDateTimeFactory extends i_2 implements l<e_2, j_2> {
    public static final OffsetDateTimeFactory instance = new OffsetDateTimeFactory();

    OffsetDateTimeFactory() {
        super(1);
    }

    @Override
    public final String g() {
        return "from";
    }

    @Override
    public final h.e0.c_2 h() {
        return u.a(j_2.class);
    }

    @Override
    public final String j() {
        return "from(Lorg/threeten/bp/temporal/TemporalAccessor;)Lorg/threeten/bp/OffsetDateTime;";
    }

    @Override
    public final j_2 b(e_2 temporal) {
        return j_2.a(temporal);
    }
}
