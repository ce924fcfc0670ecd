/*
 * Gives the French strings for the same keys as ATAResources, chosen by ResourceBundle for French
 * locales. Accented letters are written as octal escapes.
 */
import java.util.ListResourceBundle;

public class ATAResources_fr extends ListResourceBundle 
{
  public Object[][] getContents()
  {
    return contents;
  }
  /**
   * Mnemonic letters follow the French labels rather than the English ones, e.g. F for Effacer and
   * E for Enregistrer.
   */
  static final Object[][] contents = 
  {
    /* LOCALIZE THIS */
    {"FILE","Fichier: "},
    {"OPEN","Ouvrir"},
    {"OPEN_M","O"},
    {"TITLE","Titre:"},
    {"AUTHOR","Auteur:"},
    {"COPYRIGHT","Copyright:"},
    {"DESCRIPTION","Description:"},
    {"RATING","Cote:"},
    {"CLEAN","Effacer"},
    {"CLEAN_M","F"},
    {"SAVE","Enregistrer"},
    {"SAVE_M","E"},
    {"EXIT","Sortir"},
    {"EXIT_M","S"},
    {"ISASF","C'est un fichier ASF\n"},
    {"ISNOTASF","Ce n'est pas un fichier ASF\n"},
    {"NOFILE","aucun fichier s\351lectionn\351"},
    {"NOTSAVED","Le fichier n'a pas \351t\351 enregistr\351\n"},
    {"WAIT","enregistrement du fichier... attendre"},
    {"REFRESH","Recharger"},
    {"REFRESH_M","R"}
    /* END OF MATERIAL TO LOCALIZE */
  };
}
