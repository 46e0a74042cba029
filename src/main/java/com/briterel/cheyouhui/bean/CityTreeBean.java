/*
 * Holds a three-level area tree. The top object carries success, message and code plus a list of
 * ResultBean; each ResultBean holds SubAreasBeanX children, and each of those holds SubAreasBean
 * leaves. Every level implements IPickerViewData and returns codedesc as its picker text, so a
 * list from any level can be handed to the picker as it is. All members are plain getters and
 * setters with no checks, and setters keep the given references.
 */
package com.briterel.cheyouhui.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Every field is null or false until it is set, so callers must check result before iterating it.
 */
public class CityTreeBean {

    /**
     * false by default, so a bean built without this value reads as unsuccessful.
     */
    private boolean success;
    private String message;
    private String code;
    /**
     * Top level of the tree; the list object is stored and returned as is, so changes made through
     * the getter affect this bean.
     */
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the same list reference passed to setResult, or null if none was set.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without a CityTreeBean instance; the picker library
     * reads its label through getPickerViewText.
     */
    public static class ResultBean implements IPickerViewData {

        private String code;
        private String codeclass;
        private String codeclassdesc;
        private String codedesc;
        /**
         * codelevel, parentid and treepath are typed Object, so any value shape can be held here;
         * callers must check the runtime type before casting.
         */
        private Object codelevel;
        /**
         * Held as text, so ordering by it compares strings: "10" sorts before "9" unless it is
         * parsed to a number first.
         */
        private String displayorder;
        private Object parentid;
        private Object treepath;
        /**
         * Second level of the tree, holding SubAreasBeanX entries; null until set.
         */
        private List<SubAreasBeanX> subAreas;
        /**
         * Primitive flag, false by default, kept on the item so a selection can be stored with the
         * data itself.
         */
        private boolean selected;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCodeclass() {
            return codeclass;
        }

        public void setCodeclass(String codeclass) {
            this.codeclass = codeclass;
        }

        public String getCodeclassdesc() {
            return codeclassdesc;
        }

        public void setCodeclassdesc(String codeclassdesc) {
            this.codeclassdesc = codeclassdesc;
        }

        public String getCodedesc() {
            return codedesc;
        }

        public void setCodedesc(String codedesc) {
            this.codedesc = codedesc;
        }

        public Object getCodelevel() {
            return codelevel;
        }

        public void setCodelevel(Object codelevel) {
            this.codelevel = codelevel;
        }

        public String getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(String displayorder) {
            this.displayorder = displayorder;
        }

        public Object getParentid() {
            return parentid;
        }

        public void setParentid(Object parentid) {
            this.parentid = parentid;
        }

        public Object getTreepath() {
            return treepath;
        }

        public void setTreepath(Object treepath) {
            this.treepath = treepath;
        }

        public List<SubAreasBeanX> getSubAreas() {
            return subAreas;
        }

        public void setSubAreas(List<SubAreasBeanX> subAreas) {
            this.subAreas = subAreas;
        }

        /**
         * Reports only what setSelected last stored; nothing in this class changes it on its own.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }


        /**
         * Picker label for this level; a null codedesc gives the picker a null label.
         */
        @Override
        public String getPickerViewText() {
            return codedesc;
        }

        /**
         * Also static, so outside code names it ResultBean.SubAreasBeanX; it has the same fields
         * as its parent level, with a typed child list one level down.
         */
        public static class SubAreasBeanX implements IPickerViewData {

            private String code;
            private String codeclass;
            private String codeclassdesc;
            private String codedesc;
            private Object codelevel;
            private String displayorder;
            private Object parentid;
            private Object treepath;
            private boolean selected;
            /**
             * Third level of the tree, holding SubAreasBean leaves; null until set.
             */
            private List<SubAreasBean> subAreas;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCodeclass() {
                return codeclass;
            }

            public void setCodeclass(String codeclass) {
                this.codeclass = codeclass;
            }

            public String getCodeclassdesc() {
                return codeclassdesc;
            }

            public void setCodeclassdesc(String codeclassdesc) {
                this.codeclassdesc = codeclassdesc;
            }

            public String getCodedesc() {
                return codedesc;
            }

            public void setCodedesc(String codedesc) {
                this.codedesc = codedesc;
            }

            public Object getCodelevel() {
                return codelevel;
            }

            public void setCodelevel(Object codelevel) {
                this.codelevel = codelevel;
            }

            public String getDisplayorder() {
                return displayorder;
            }

            public void setDisplayorder(String displayorder) {
                this.displayorder = displayorder;
            }

            public Object getParentid() {
                return parentid;
            }

            public void setParentid(Object parentid) {
                this.parentid = parentid;
            }

            public Object getTreepath() {
                return treepath;
            }

            public void setTreepath(Object treepath) {
                this.treepath = treepath;
            }

            public List<SubAreasBean> getSubAreas() {
                return subAreas;
            }

            public void setSubAreas(List<SubAreasBean> subAreas) {
                this.subAreas = subAreas;
            }

            /**
             * Independent of the parent's flag: selecting a child does not change
             * ResultBean.selected.
             */
            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /**
             * Returns codedesc, like the other two levels, so the same field drives every picker
             * column.
             */
            @Override
            public String getPickerViewText() {
                return codedesc;
            }

            /**
             * Leaf level: its subAreas is a plain Object rather than a typed list, so the typed
             * nesting stops at three levels.
             */
            public static class SubAreasBean implements IPickerViewData {

                private String code;
                private String codeclass;
                private String codeclassdesc;
                private String codedesc;
                private Object codelevel;
                private String displayorder;
                private Object parentid;
                private Object treepath;
                /**
                 * Untyped, unlike the lists above; nothing in this class reads it beyond the
                 * getter.
                 */
                private Object subAreas;
                private boolean selected;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getCodeclass() {
                    return codeclass;
                }

                public void setCodeclass(String codeclass) {
                    this.codeclass = codeclass;
                }

                public String getCodeclassdesc() {
                    return codeclassdesc;
                }

                public void setCodeclassdesc(String codeclassdesc) {
                    this.codeclassdesc = codeclassdesc;
                }

                public String getCodedesc() {
                    return codedesc;
                }

                public void setCodedesc(String codedesc) {
                    this.codedesc = codedesc;
                }

                public Object getCodelevel() {
                    return codelevel;
                }

                public void setCodelevel(Object codelevel) {
                    this.codelevel = codelevel;
                }

                public String getDisplayorder() {
                    return displayorder;
                }

                public void setDisplayorder(String displayorder) {
                    this.displayorder = displayorder;
                }

                public Object getParentid() {
                    return parentid;
                }

                public void setParentid(Object parentid) {
                    this.parentid = parentid;
                }

                public Object getSubAreas() {
                    return subAreas;
                }

                public void setSubAreas(Object subAreas) {
                    this.subAreas = subAreas;
                }

                public Object getTreepath() {
                    return treepath;
                }

                public void setTreepath(Object treepath) {
                    this.treepath = treepath;
                }

                /**
                 * Same plain flag as the upper levels, false until set.
                 */
                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                /**
                 * Same rule as the upper levels: the picker label is codedesc.
                 */
                @Override
                public String getPickerViewText() {
                    return codedesc;
                }
            }
        }

    }
}
