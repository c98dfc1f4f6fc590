/*
 * Orders elements by the names of the UserEntity each is cast to, putting a null name first.
 */
package com.obvelor.mobile.folio.course;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class StudentComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((UserEntity) a).getName(), ((UserEntity) b).getName());
    }
}
