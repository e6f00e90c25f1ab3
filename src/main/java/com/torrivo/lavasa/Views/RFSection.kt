package com.torrivo.lavasa.Views

import com.torrivo.lavasa.ParseAndRender.dynamicSections.RFSubSection

/**
 * A section of a page. RFSubSection renders any section (a page's own or an entry of a dynamic
 * one): its view, its fields by type or registration, and its validation.
 */
typealias RFSection = RFSubSection
