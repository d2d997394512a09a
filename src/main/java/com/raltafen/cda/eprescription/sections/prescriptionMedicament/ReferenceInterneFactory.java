/*
 * Creates ReferenceInterne entries, either empty or with an id and a code. The id may come as a
 * string, which IdFactory turns into an Id, or as a ready Id. Either way the value goes through
 * setId, and the code is stored as given.
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.factory.IdFactory;

public class ReferenceInterneFactory {

  private ReferenceInterneFactory(){
    // private constructor for utility class
  }

  public static ReferenceInterne create(){
    return new ReferenceInterneImpl();
  }

  public static ReferenceInterne create(String id, final Code code){
    return new ReferenceInterneImpl(id, code);
  }

  public static ReferenceInterne create(Id id, final Code code){
    return new ReferenceInterneImpl(id,code);
  }

  public static class ReferenceInterneImpl extends EntryAbs implements ReferenceInterne{

    private Code code;

    /**
     * Empty instance used by create() and by Jackson; id and code stay null until they are set.
     */
    public ReferenceInterneImpl(){}

    public ReferenceInterneImpl(String id, final Code code){
      setId(IdFactory.create(id));
      setCode(code);
    }

    public ReferenceInterneImpl(Id id, final Code code){
      setId(id);
      setCode(code);
    }

    @Override
    public Code getCode() {
      return this.code;
    }

    @Override
    public void setCode(Code code) {
      this.code=code;
    }
  }
}
