/*
 * Entry holding a single string value; Jackson builds
 * Code2dEprescriptionFactory.Code2dEprescriptionImpl whenever this interface is the target type.
 */
package com.raltafen.cda.eprescription.sections.code2d;

import com.raltafen.cda.core.entity.Entry;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as= Code2dEprescriptionFactory.Code2dEprescriptionImpl.class)
public interface Code2DEprescription extends Entry {
  String getValue();
  void setValue(String value);
}
