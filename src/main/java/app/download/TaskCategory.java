/*
 * Lists the categories a download task can be given through setCategory.
 */
package app.download;

public enum TaskCategory {
    Cate_DefaultMass,
    Cate_DefaultEase,
    Cate_CustomMass1,
    Cate_CustomMass2;

}
