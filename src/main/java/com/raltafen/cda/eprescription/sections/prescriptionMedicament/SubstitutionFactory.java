/*
 * Holds the substitution class that Jackson builds for the Substitution interface, plus two
 * creation shortcuts. SubsitutionImpl stores a Code and a motif. Its string setter loads the
 * substitution nomenclature through CodesLoader, builds a Code from it with CodeFactory, and
 * stores that Code through the Code setter. The JSON marshaller relies on this when it passes each
 * deserialized substitution's plain code back into setCode(String).
 */
package com.raltafen.cda.eprescription.sections.prescriptionMedicament;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;

public class SubstitutionFactory {

  private SubstitutionFactory(){
    // private constructor for utility class
  }

  public static Substitution create(){
    return new SubsitutionImpl();
  }

  public static Substitution create(String code, String motif){
    return new SubsitutionImpl(code, motif);
  }

  public static class SubsitutionImpl extends EntryAbs implements Substitution {

         private Code code;
         private String motif;

         public SubsitutionImpl(){}

         /**
          * A failed lookup surfaces as an unchecked RuntimeException wrapping the CDAException;
          * construction then stops before the motif is set.
          */
         public SubsitutionImpl(String code, String motif){
            try {
                 setCode(code);
            } catch (CDAException e) {
                  throw new RuntimeException(e);
             }
             setMotif(motif);
         }

        @Override
        public Code getCode() {
            return this.code;
        }

         /**
          * Asks the CodesLoader singleton for the nomenclature on each call; any caching is left
          * to CodesLoader.
          */
         @Override
         public Nomenclature getSubstitutionCodes() throws CDAException {
            return CodesLoader.getInstance().load(NomenclatureAns.ACT_SUBSTANCE_ADMIN_SUBSTITUTION_CODES);
         }

        @Override
        public String getMotif() {
            return this.motif;
        }

        /**
         * The nomenclature is loaded first, then CodeFactory.createCode builds the Code for the
         * given string, and only then is the stored code replaced. A CDAException from either step
         * leaves the previous code untouched.
         */
        @Override
        public void setCode(String code) throws CDAException {
            setCode(CodeFactory.createCode(getSubstitutionCodes(), code));
        }

        @Override
        public void setCode(Code code) {
            this.code=code;
        }

        @Override
        public void setMotif(String motif) {
            this.motif=motif;
        }
      }
}
